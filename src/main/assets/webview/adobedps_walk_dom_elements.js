// Marks moves on the page's scrollable elements as handled by the page.
(function () {
    if (window.dpsWalkedDom) { return; }
    window.dpsWalkedDom = true;
    function markHandled(e) { e.dpsHandled = true; }
    var elements = document.getElementsByTagName('*');
    for (var i = 0; i < elements.length; i++) {
        var element = elements[i];
        var style = window.getComputedStyle(element);
        var scrolls = /(auto|scroll)/.test(style.overflowX + ' ' + style.overflowY);
        if (scrolls && (element.scrollWidth > element.clientWidth || element.scrollHeight > element.clientHeight)) {
            element.addEventListener('touchmove', markHandled, false);
        }
    }
})();
