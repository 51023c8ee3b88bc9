// Sends window.open and links that target a new window to the reader's openInNewWindow.
(function () {
    if (window.dpsNewWindows || !window.dpsWebView) { return; }
    window.dpsNewWindows = true;
    window.open = function (url) {
        dpsWebView.openInNewWindow(String(url));
        return null;
    };
    document.addEventListener('click', function (e) {
        var element = e.target;
        while (element && element.tagName !== 'A') { element = element.parentNode; }
        if (element && element.target === '_blank' && element.href) {
            e.preventDefault();
            dpsWebView.openInNewWindow(element.href);
        }
    }, false);
})();
