// Stand-in for the app's backend: the HTTP API under R.string.baseUrl (each `X_URL` string names the
// path /X), the member pictures it hands out, and the socket.io presence server. Tests and local runs only.
// Start (from the repository root, after `npm install` in stubs/server):
//   node stubs/server/server.js          # PORT from the environment, default 8642; 127.0.0.1 only
// State lives in memory for the server's life, loaded at start from seed.json beside this file.
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');

const ENCRYPT = 'balu-standin-encrypt'; // the app's R.string.encrypt
const PORT = Number(process.env.PORT) || 8642;
const PAGE_SIZE = 20; // the grids scroll to 20 * page - 20 after each page
const PICTURES = path.join(__dirname, 'pictures');
const MIME = { '.png': 'image/png', '.jpg': 'image/jpeg', '.jpeg': 'image/jpeg' };
// socket status codes (MyApplicationClass.changeStatus) and the status words the grids show
const STATUS_BY_CODE = { 3: 'ONLINE', 4: 'OFFLINE', 5: 'BUSY', 6: 'LOGOUT' };

const state = JSON.parse(fs.readFileSync(path.join(__dirname, 'seed.json'), 'utf8'));

class HttpError extends Error {
  constructor(status, message) {
    super(message);
    this.status = status;
  }
}

// ---- helpers over the state ----
const pictureUrl = (ctx, file) => `http://${ctx.host}/pictures/${encodeURIComponent(file)}`;
const image = (ctx, file) => ({ thumb: pictureUrl(ctx, file), sorce: pictureUrl(ctx, file) });
const listed = () => state.members.filter((m) => !m.disabled);
function onPage(list, pageParam) {
  const n = Math.max(1, parseInt(pageParam, 10) || 1); // pages are numbered from 1
  return list.slice((n - 1) * PAGE_SIZE, n * PAGE_SIZE);
}
// a member as the browsing grids (teaser, main VIP / favourites) read it
function gridCell(ctx, m) {
  return {
    id: m.id, nick_name: m.nick_name, audio: m.audio, video: m.video, status: m.status,
    declared_cuntry: m.declared_cuntry, images: m.prifile_image ? [image(ctx, m.prifile_image)] : [],
  };
}

// ---- endpoints: path (the app's X_URL without "_URL") -> handler(params, ctx) returning the JSON answer ----
const routes = {
  // countrie_list_server_URL {encrypt} -> {"results":[{"name","id"}]}
  countrie_list_server: () => ({ results: state.countries.map((c) => ({ name: c.name, id: c.id })) }),

  // get_teaser_URL {encrypt, paging (1-based), vip "true"|"false"} -> {"results":[grid cell]}
  get_teaser: (p, ctx) => {
    const members = listed().filter((m) => p.vip !== 'true' || m.type === 'VIP');
    return { results: onPage(members, p.paging).map((m) => gridCell(ctx, m)) };
  },
};

// ---- HTTP ----
function send(res, status, type, body) {
  res.writeHead(status, { 'Content-Type': type, 'Content-Length': Buffer.byteLength(body) });
  res.end(body);
}

function servePicture(res, name) {
  const file = path.join(PICTURES, path.basename(name));
  if (!fs.existsSync(file)) throw new HttpError(404, 'no such picture');
  const data = fs.readFileSync(file);
  res.writeHead(200, { 'Content-Type': MIME[path.extname(file).toLowerCase()] || 'application/octet-stream', 'Content-Length': data.length });
  res.end(data);
}

function callEndpoint(req, res, name, params) {
  const handler = routes[name];
  if (req.method !== 'POST' || !handler) throw new HttpError(404, 'no such endpoint');
  if (params.encrypt !== ENCRYPT) throw new HttpError(403, 'wrong encrypt');
  const answer = handler(params, { host: req.headers.host || `127.0.0.1:${PORT}` });
  send(res, 200, 'application/json; charset=utf-8', JSON.stringify(answer));
}

const server = http.createServer((req, res) => {
  const chunks = [];
  req.on('data', (c) => chunks.push(c));
  req.on('end', () => {
    const url = new URL(req.url, 'http://localhost');
    // the app posts application/x-www-form-urlencoded forms
    const params = Object.fromEntries(new URLSearchParams(Buffer.concat(chunks).toString('utf8')));
    let status = 200;
    try {
      if (req.method === 'GET' && url.pathname.startsWith('/pictures/')) {
        servePicture(res, decodeURIComponent(url.pathname.slice('/pictures/'.length)));
      } else {
        callEndpoint(req, res, url.pathname.replace(/^\/+|\/+$/g, ''), params);
      }
    } catch (e) {
      status = e.status || 500;
      if (!e.status) console.error(e.stack);
      send(res, status, 'application/json; charset=utf-8', JSON.stringify({ message: e.message }));
    }
    const shown = Object.entries(params).filter(([k]) => k !== 'encrypt').map(([k, v]) => `${k}=${v}`).join(' ');
    console.log(`${req.method} ${url.pathname} ${status}${shown ? ' ' + shown : ''}`);
  });
});

// ---- presence (socket.io on the same port) ----
// A client emits "change_status" (code "3".."6", its member id); every other client gets
// "status_changed_<memberId>" with [code, memberId], both strings, and the member's status is kept.
const io = require('socket.io')(server);
io.on('connection', (socket) => {
  console.log(`socket ${socket.id} connected`);
  socket.on('change_status', (code, memberId) => {
    code = String(code);
    memberId = String(memberId);
    const member = state.members.find((m) => m.id === memberId);
    if (member && STATUS_BY_CODE[code]) member.status = STATUS_BY_CODE[code];
    socket.broadcast.emit('status_changed_' + memberId, code, memberId);
    console.log(`socket ${socket.id} change_status ${code} ${memberId}`);
  });
  socket.on('disconnect', () => console.log(`socket ${socket.id} disconnected`));
});

server.listen(PORT, '127.0.0.1', () => console.log(`listening on 127.0.0.1:${PORT}`));
