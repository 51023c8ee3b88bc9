// Reports the page's touch events to the reader through its "dpsWebView" interface
// (DpsWebViewJavascriptInterface). The reader replaces the API 15 flag before injecting this.
(function () {
    if (window.dpsEventBridge || !window.dpsWebView) { return; }
    window.dpsEventBridge = true;
    var isApi15 = VALUE_FROM_JAVA__IS_API_15;
    var lastX = 0, lastY = 0;
    function report(e) {
        var touch = e.changedTouches[0];
        var x = Math.round(touch.clientX), y = Math.round(touch.clientY);
        var deltaX = e.type === 'touchstart' ? 0 : x - lastX;
        var deltaY = e.type === 'touchstart' ? 0 : y - lastY;
        var handled = !!(e.defaultPrevented || e.dpsHandled);
        if (isApi15 && !handled && e.type === 'touchmove') {
            handled = dpsWebView.api15CanScroll(x, y, deltaX, deltaY);
        }
        dpsWebView.jsEvent(e.type, x, y, deltaX, deltaY, handled);
        lastX = x;
        lastY = y;
    }
    ['touchstart', 'touchmove', 'touchend', 'touchcancel'].forEach(function (type) {
        window.addEventListener(type, report, false);
    });
})();
