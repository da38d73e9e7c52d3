// Stand-in for an OpenSocial gadget container's gadgets.io, for tests: only what GadgetRequest
// uses. makeRequest fetches the URL with XMLHttpRequest and calls back with {text, data, errors}.
(function () {
  var io = {
    RequestParameters: {METHOD: 'METHOD', CONTENT_TYPE: 'CONTENT_TYPE'},
    MethodType: {GET: 'GET'},
    ContentType: {TEXT: 'TEXT'},
    makeRequest: function (url, callback, params) {
      var xhr = new XMLHttpRequest();
      xhr.open((params && params[io.RequestParameters.METHOD]) || io.MethodType.GET, url, true);
      xhr.onreadystatechange = function () {
        if (xhr.readyState !== 4) {
          return;
        }
        var ok = xhr.status >= 200 && xhr.status < 300;
        callback({
          text: ok ? xhr.responseText : '',
          data: ok ? xhr.responseText : null,
          errors: ok ? [] : ['HTTP ' + xhr.status]
        });
      };
      xhr.send();
    }
  };
  window.gadgets = window.gadgets || {};
  window.gadgets.io = io;
})();
