// Stand-in for the observations data server, for tests and the example page.
// Usage: node stubs/observations-server.js PORT FOLDER
// Serves the files of FOLDER. A request that carries the JSONP "callback" parameter is answered
// with callback(json); where json is the requested file's observations, keeping only the sources
// named in "stationIds" and the values named in "valueCodes" when those comma lists are given.
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');

const port = Number(process.argv[2]);
const root = path.resolve(process.argv[3] || '.');

const TYPES = {
  '.html': 'text/html', '.js': 'application/javascript', '.json': 'application/json',
  '.css': 'text/css', '.png': 'image/png', '.gif': 'image/gif'
};

function list(param) {
  return param ? param.split(',').filter((s) => s.length > 0) : null;
}

function filterObservations(data, stationIds, valueCodes) {
  const observations = (data && Array.isArray(data.observation)) ? data.observation : [];
  return {
    observation: observations
      .filter((obs) => !stationIds || (obs.source && stationIds.includes(obs.source.id)))
      .map((obs) => Object.assign({}, obs, {
        dataValues: (obs.dataValues || []).map((group) => Object.assign({}, group, {
          dataValue: (group.dataValue || []).filter((v) => !valueCodes || valueCodes.includes(v.code))
        }))
      }))
  };
}

http.createServer((req, res) => {
  const url = new URL(req.url, 'http://localhost');
  const file = path.join(root, path.normalize(decodeURIComponent(url.pathname)));
  res.setHeader('Access-Control-Allow-Origin', '*');
  if (!file.startsWith(root)) {
    res.writeHead(403);
    res.end();
    return;
  }
  fs.readFile(file, (err, body) => {
    if (err) {
      res.writeHead(404, {'Content-Type': 'text/plain'});
      res.end('Not found: ' + url.pathname);
      return;
    }
    const callback = url.searchParams.get('callback');
    if (!callback) {
      res.writeHead(200, {'Content-Type': TYPES[path.extname(file)] || 'application/octet-stream'});
      res.end(body);
      return;
    }
    let data;
    try {
      data = JSON.parse(body.toString('utf8'));
    } catch (e) {
      res.writeHead(500, {'Content-Type': 'text/plain'});
      res.end('Not JSON: ' + url.pathname);
      return;
    }
    const json = filterObservations(data, list(url.searchParams.get('stationIds')),
        list(url.searchParams.get('valueCodes')));
    res.writeHead(200, {'Content-Type': 'application/javascript'});
    res.end(callback + '(' + JSON.stringify(json) + ');');
  });
}).listen(port, () => console.log('Observations server on port ' + port + ', serving ' + root));
