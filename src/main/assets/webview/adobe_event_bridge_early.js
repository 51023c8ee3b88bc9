// Injected when a page starts loading: notes on each event that the page's own handlers consume.
(function () {
    if (window.dpsEarlyBridge) { return; }
    window.dpsEarlyBridge = true;
    var preventDefault = Event.prototype.preventDefault;
    Event.prototype.preventDefault = function () {
        this.dpsHandled = true;
        return preventDefault.apply(this, arguments);
    };
})();
