// Stand-in for the app's backend: the HTTP API under R.string.baseUrl (each `X_URL` string names the
// path /X), the member pictures it hands out, and the socket.io presence server. Tests and local runs only.
// Start (from the repository root, after `npm install` in stubs/server):
//   node stubs/server/server.js          # PORT from the environment, default 8642; 127.0.0.1 only
// State lives in memory for the server's life, loaded at start from seed.json beside this file.
'use strict';
const http = require('http');
const fs = require('fs');
const crypto = require('crypto');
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
// a member by id (disabled ones too), or 404
function memberById(id) {
  const m = state.members.find((x) => x.id === String(id));
  if (!m) throw new HttpError(404, 'no such member');
  return m;
}

// a member's own record as check_exists and get_member answer it (SignUp and NewUserObject read every key)
function memberRecord(ctx, m) {
  return {
    id: m.id, declared_cuntry: m.declared_cuntry, nick_name: m.nick_name, birthdate: m.birthdate, gender: m.gender,
    phone: m.phone, about_me: m.about_me, see_me: m.see_me, interested: m.interested, profile_filled: m.profile_filled,
    password: m.password, quick_id: m.quick_id, quick_2: m.quick_2, video: m.video, audio: m.audio, credit: m.credit,
    type: m.type, status: m.status, find: m.find, language: m.language, gift: m.gift, block_list: m.block_list,
    block: state.members.filter((x) => x.block_list.includes(m.id)).map((x) => x.id),
    prifile_image: m.prifile_image ? [image(ctx, m.prifile_image)] : [],
    member_gallery: m.member_gallery.map((g) => ({ ...image(ctx, g.file), file_id: g.file_id })),
  };
}
// the All page's filter (Main_All_Fragment sends the saved one): each field may be empty, meaning any
const listedIds = (text) => (text || '').replace(/[[\]\s]/g, '').split(',').filter((x) => x && x !== '0' && x !== '-1');
function matchesFilter(m, p) {
  const age = Math.floor((Date.now() / 1000 - Number(m.birthdate)) / (365.25 * 86400));
  const find = listedIds(p.find);
  const lang = listedIds(p.lang);
  return (!['MALE', 'FEMALE'].includes(p.gender) || m.gender === p.gender)
    && (!p.min_age || age >= Number(p.min_age)) && (!p.max_age || age <= Number(p.max_age))
    && (!p.country || m.declared_cuntry === p.country)
    && (!find.length || m.find.some((f) => find.includes(String(f))))
    && (!lang.length || m.language.some((l) => lang.includes(l)));
}

// ---- endpoints: path (the app's X_URL without "_URL") -> handler(params, ctx) returning the JSON answer ----
const routes = {
  // countrie_list_server_URL {encrypt} -> {"results":[{"name","id","code"}]} (code: ISO 3166 alpha-2, FillteringPage's SIM match)
  countrie_list_server: () => ({ results: state.countries.map((c) => ({ name: c.name, id: c.id, code: c.code })) }),

  // get_teaser_URL {encrypt, paging (1-based), vip "true"|"false"} -> {"results":[grid cell]}
  get_teaser: (p, ctx) => {
    const members = listed().filter((m) => p.vip !== 'true' || m.type === 'VIP');
    return { results: onPage(members, p.paging).map((m) => gridCell(ctx, m)) };
  },

  // ---- my own profile (MyProfile) ----
  // lang_list_server_URL {encrypt} -> {"results":[{"name"}]}; a language's id is its place in the list, from 1
  lang_list_server: () => ({ results: state.languages.map((name) => ({ name })) }),
  // update_profile_URL {encrypt, member_id, nick_name, gender, birthdate, declared_cuntry (id, "2000" for none), see_me, interested,
  // about_me, profile_filled, language "[1,2]", find "[1,0,3,0,0]"} -> {"status":"1"}
  update_profile: (p) => {
    const m = memberById(p.member_id);
    for (const k of ['nick_name', 'gender', 'birthdate', 'declared_cuntry', 'see_me', 'interested', 'about_me', 'profile_filled']) {
      m[k] = p[k];
    }
    m.language = listedIds(p.language);
    m.find = listedIds(p.find).map(Number);
    return { status: '1' };
  },
  // upload_profile_image_URL multipart {encrypt, member_id, image (file)} -> {"status":"1","result":{"sorce","thumb"}}
  upload_profile_image: (p, ctx) => {
    const m = memberById(p.member_id);
    m.prifile_image = keepUpload(m, p.image);
    return { status: '1', result: image(ctx, m.prifile_image) };
  },
  // upload_gallery_image_URL multipart {encrypt, member_id, image (file), file_id (the picture it replaces; none adds one)}
  // -> {"status":"1","result":{"sorce","thumb","file_id"}}
  upload_gallery_image: (p, ctx) => {
    const m = memberById(p.member_id);
    let g = m.member_gallery.find((x) => x.file_id === p.file_id);
    if (p.file_id && !g) throw new HttpError(404, 'no such picture');
    if (!g) {
      const ids = state.members.flatMap((x) => x.member_gallery.map((y) => Number(y.file_id)));
      m.member_gallery.push(g = { file_id: String(Math.max(1000, ...ids) + 1) });
    }
    g.file = keepUpload(m, p.image);
    return { status: '1', result: { ...image(ctx, g.file), file_id: g.file_id } };
  },
  // delete_gallery_image_URL {encrypt, member_id, file_id} -> {"status":"1"}
  delete_gallery_image: (p) => {
    const m = memberById(p.member_id);
    m.member_gallery = m.member_gallery.filter((g) => g.file_id !== p.file_id);
    return { status: '1' };
  },

  // ---- logging in (SignUp) and the member's home (MainPageActivity) ----
  // check_exists_URL {encrypt, phone} -> {"result": member record}, or {"result":{}} for a phone nobody has
  check_exists: (p, ctx) => {
    const m = state.members.find((x) => x.phone === p.phone);
    return { result: m ? memberRecord(ctx, m) : {} };
  },
  // register_URL {encrypt, phone, nick_name, password (md5), gender, birthdate (unix seconds), fingerprint "1"|"0"}
  // (SignUp2) -> {"result": member record} of the new member, whose quick_2 is the password of the QuickBlox user the
  // app then signs up (login = phone; its id reaches the member at login_server_request_server); a phone already
  // registered gets 409 {"message":"phone already registered"}
  register: (p, ctx) => {
    if (!p.phone || state.members.some((x) => x.phone === p.phone)) throw new HttpError(409, 'phone already registered');
    const m = {
      id: String(Math.max(...state.members.map((x) => Number(x.id))) + 1), nick_name: p.nick_name, phone: p.phone,
      password: p.password, gender: p.gender, birthdate: p.birthdate, fingerprint: p.fingerprint, declared_cuntry: '2000',
      status: 'OFFLINE', type: 'REGULAR', credit: '0', about_me: '', see_me: 'TRUE', interested: 'OPEN_MIND', find: [],
      language: ['-1'], audio: '1', video: '1', quick_id: '', quick_2: crypto.randomBytes(8).toString('hex'),
      profile_filled: '40', prifile_image: '', member_gallery: [], gift: [], block_list: [], favourites: [], disabled: false,
    };
    state.members.push(m);
    return { result: memberRecord(ctx, m) };
  },
  // get_member_URL {encrypt, member_id} -> {"result": member record} (MyApplicationClass.refeshUserDataOnBackground)
  get_member: (p, ctx) => ({ result: memberRecord(ctx, memberById(p.member_id)) }),
  // gift_list_URL {encrypt} -> {"result":[{"id","name","price"}]}, gift i at position i - 1
  gift_list: () => ({ result: state.gifts.map((g) => ({ id: g.id, name: g.name, price: g.price })) }),
  // login_server_request_server_URL {encrypt, member_id, device_token, device_type, android, mobile_info, quick_id,
  // quick_2}: keeps the member's device and QuickBlox account; a disabled member gets 403 {"message":"member disabled"}
  login_server_request_server: (p) => {
    const m = memberById(p.member_id);
    if (m.disabled) throw new HttpError(403, 'member disabled');
    Object.assign(m, { quick_id: p.quick_id, quick_2: p.quick_2,
      device: { token: p.device_token, type: p.device_type, android: p.android, mobile_info: p.mobile_info } });
    return {};
  },
  // get_email_URL {encrypt} -> {"results": support e-mail address}
  get_email: () => ({ results: state.support_email }),
  // update_progress_URL {encrypt, member_id, progress}: the member's profile_filled
  update_progress: (p) => {
    memberById(p.member_id).profile_filled = p.progress;
    return {};
  },
  // get_main_URL {encrypt, member_id, type "VIP"|"FAV"|"ALL", page (1-based); ALL also gender, min_age, max_age,
  // country (id), find "[1,3]", lang "[1,2]"} -> {"results":[grid cell]}: VIP members, my favourites, or the filter's
  get_main: (p, ctx) => {
    const me = memberById(p.member_id);
    const members = listed().filter((m) => (p.type === 'VIP' ? m.type === 'VIP'
      : p.type === 'FAV' ? me.favourites.includes(m.id) : matchesFilter(m, p)));
    return { results: onPage(members, p.page).map((m) => gridCell(ctx, m)) };
  },

  // ---- a member's profile and what can be done there (UserViewProfile) ----
  // get_profile_URL {encrypt, member_id (me), user_id} -> {"result":{id, nick_name, age, country, status, about_me,
  //   find[int], languages[name], prifile_image[{sorce,thumb}], member_gallery[{sorce,thumb,file_id}], audio, video,
  //   quick_id, favourite "1"|"0" (in my favourites)}}
  get_profile: (p, ctx) => {
    const m = memberById(p.user_id);
    const country = state.countries.find((c) => c.id === m.declared_cuntry);
    return { result: {
      id: m.id, nick_name: m.nick_name, status: m.status, about_me: m.about_me, find: m.find,
      age: String(Math.floor((Date.now() / 1000 - Number(m.birthdate)) / (365.25 * 86400))),
      country: country ? country.name : '',
      languages: m.language.filter((l) => l !== '-1').map((l) => state.languages[Number(l) - 1]),
      prifile_image: m.prifile_image ? [image(ctx, m.prifile_image)] : [],
      member_gallery: m.member_gallery.map((g) => ({ ...image(ctx, g.file), file_id: g.file_id })),
      audio: m.audio, video: m.video, quick_id: m.quick_id,
      favourite: memberById(p.member_id).favourites.includes(m.id) ? '1' : '0',
    } };
  },
  // report_image_URL {encrypt, member_id, report_id}, member_report_URL {encrypt, member_id, reported_id, type}:
  // kept in state.image_reports / state.member_reports; the app reads no answer
  report_image: (p) => {
    (state.image_reports ||= []).push({ member_id: p.member_id, report_id: p.report_id });
    return {};
  },
  member_report: (p) => {
    (state.member_reports ||= []).push({ member_id: p.member_id, reported_id: p.reported_id, type: p.type });
    return {};
  },
  // block_URL / unblock_URL {encrypt, member_id, block_id}: my block_list; a member's "block" (who blocked him) is
  // every member whose block_list holds him
  block: (p) => {
    const me = memberById(p.member_id);
    if (!me.block_list.includes(p.block_id)) me.block_list.push(memberById(p.block_id).id);
    return {};
  },
  unblock: (p) => {
    const me = memberById(p.member_id);
    me.block_list = me.block_list.filter((id) => id !== p.block_id);
    return {};
  },
  // block_list_URL {encrypt, member_id} -> {"results":[{nick_name, id, images[{sorce,thumb}]}]}
  block_list: (p, ctx) => ({
    results: memberById(p.member_id).block_list.map(memberById).map((m) => (
      { nick_name: m.nick_name, id: m.id, images: m.prifile_image ? [image(ctx, m.prifile_image)] : [] })),
  }),
  // add_fav_URL / remove_fav_URL {encrypt, member_id, fav_id}: my favourites (get_main type FAV lists them)
  add_fav: (p) => {
    const me = memberById(p.member_id);
    if (!me.favourites.includes(p.fav_id)) me.favourites.push(memberById(p.fav_id).id);
    return {};
  },
  remove_fav: (p) => {
    const me = memberById(p.member_id);
    me.favourites = me.favourites.filter((id) => id !== p.fav_id);
    return {};
  },
  // send_gift_URL {encrypt, member_id, to_id, gift_id "1".."5", price}: the sender pays the seed's price, the
  // receiver's gift count grows, and both members get the gift in their notifications (call_history rows:
  // params = the sender)
  send_gift: (p) => {
    const from = memberById(p.member_id);
    const to = memberById(p.to_id);
    const gift = state.gifts.find((g) => g.id === p.gift_id);
    from.credit = String(Number(from.credit) - Number(gift.price));
    const held = to.gift.find((g) => g.gift_id === gift.id);
    if (held) held.countGift = String(Number(held.countGift) + 1);
    else to.gift.push({ gift_id: gift.id, countGift: '1' });
    const row = { type: 'gift', call_id: null, from_id: from.id, to_id: to.id, gift_id: gift.id, params: from.id,
      created_at: String(Math.floor(Date.now() / 1000)) };
    for (const m of [from, to]) (m.notifications ||= []).push(row);
    return {};
  },

  // ---- credits, VIP, gifts to credits, cash-out and the notification list ----
  // special_offers_URL {encrypt} -> {"text", "status" "1" while an offer is ENABLED else "0", "results":[{status, name
  // (store product), price (dollars), credit}]}
  special_offers: () => ({ text: state.offers.text, status: state.offers.items.some((o) => o.status === 'ENABLED') ? '1' : '0',
    results: state.offers.items }),
  // add_credit_URL {encrypt, member_id, credit, pack_id}: the credits of a bought pack
  add_credit: (p) => {
    const m = memberById(p.member_id);
    m.credit = String(Number(m.credit) + Number(p.credit));
    return {};
  },
  // get_vip_URL {encrypt, member_id, credit}: the member pays the credit and is VIP
  get_vip: (p) => {
    const m = memberById(p.member_id);
    m.credit = String(Number(m.credit) - Number(p.credit));
    m.type = 'VIP';
    return {};
  },
  // gift_convert_URL {encrypt, member_id, gift_id, gift_count, credit} -> {"status":"1"}: that many of the member's
  // gifts of the kind become credits at the gift's price; "0" when the member holds fewer
  gift_convert: (p) => {
    const m = memberById(p.member_id);
    const held = m.gift.find((g) => g.gift_id === p.gift_id);
    const count = Number(p.gift_count);
    if (!held || !(count >= 1) || Number(held.countGift) < count) return { status: '0' };
    held.countGift = String(Number(held.countGift) - count);
    m.credit = String(Number(m.credit) + count * Number(state.gifts.find((g) => g.id === p.gift_id).price));
    return { status: '1' };
  },
  // cash_request_status_URL {encrypt, member_id} -> {"results": the state of the member's last cash-out request
  // (PENDING, PRECESSING, PAID or DENIEND)}, {} when there is none
  cash_request_status: (p) => {
    const last = (memberById(p.member_id).cash_requests || []).slice(-1)[0];
    return last ? { results: last.status } : {};
  },
  // cash_requests_URL {encrypt, member_id, email, sum, system "paypal"|"skrill"} -> {"status":"1"}: a PENDING request;
  // the sum leaves the member's credit and the request shows in the member's notifications
  cash_requests: (p) => {
    const m = memberById(p.member_id);
    const ids = state.members.flatMap((x) => (x.cash_requests || []).map((r) => Number(r.request_id)));
    const request = { request_id: String(Math.max(0, ...ids) + 1), email: p.email, sum: p.sum, system: p.system,
      status: 'PENDING', created_at: String(Math.floor(Date.now() / 1000)) };
    (m.cash_requests ||= []).push(request);
    m.credit = String(Math.max(0, Number(m.credit) - Number(p.sum)));
    (m.notifications ||= []).push({ type: 'CashRequests', call_id: null, request_id: request.request_id,
      created_at: request.created_at });
    return { status: '1' };
  },
  // call_history_URL {encrypt, member_id, page (an item offset)} -> {"status":"1","result":[row]}: the member's
  // notifications (calls, gifts, cash-out requests, special offers, the server's notes), the latest first, 20 from the
  // offset; a row with another member carries his nick_name, member_status and file [{thumb}], a cash-out row its
  // request's state (params) and sum (credit)
  call_history: (p, ctx) => {
    const me = memberById(p.member_id);
    const from = Number(p.page) || 0;
    const rows = (me.notifications || []).slice().reverse().slice(from, from + PAGE_SIZE);
    return { status: '1', result: rows.map((row) => {
      const other = row.from_id && memberById(row.from_id === me.id ? row.to_id : row.from_id);
      const request = row.type === 'CashRequests' && me.cash_requests.find((r) => r.request_id === row.request_id);
      return { ...row,
        ...(other && { nick_name: other.nick_name, member_status: other.status,
          file: other.prifile_image ? [image(ctx, other.prifile_image)] : [] }),
        ...(request && { params: request.status, credit: request.sum }) };
    }) };
  },
  // ---- settings, help and the account (ActivitySettings, Custom_contactUs, password changes) ----
  // update_audio_video_URL {encrypt, member_id, audio 1|0, video 1|0}: whether the member takes audio / video calls
  update_audio_video: (p) => {
    Object.assign(memberById(p.member_id), { audio: String(p.audio), video: String(p.video) });
    return {};
  },
  // change_pass_URL {encrypt, member_id, new_password (md5)}: the member's password from now on
  change_pass: (p) => {
    memberById(p.member_id).password = p.new_password;
    return {};
  },
  // contactUs_URL {encrypt, text, email} -> {"status":"1","results":"1"}; kept in state.contact_messages
  contactUs: (p) => {
    (state.contact_messages ||= []).push({ text: p.text, email: p.email });
    return { status: '1', results: '1' };
  },
};

// ---- HTTP ----
function send(res, status, type, body) {
  res.writeHead(status, { 'Content-Type': type, 'Content-Length': Buffer.byteLength(body) });
  res.end(body);
}

// pictures the app uploads (multipart "image"), kept in memory and served under /pictures/ like the seed's
const uploads = new Map();
function keepUpload(m, file) {
  if (!file || !file.data) throw new HttpError(400, 'no picture');
  const name = `u${m.id}-${uploads.size + 1}${path.extname(file.filename) || '.jpg'}`;
  uploads.set(name, file.data);
  return name;
}

// a multipart/form-data body (the app's picture uploads): text fields as strings, files as {filename, data}
function multipartParams(body, type) {
  const boundary = Buffer.from('\r\n--' + type.split('boundary=')[1].split(';')[0].replace(/"/g, ''));
  const all = Buffer.concat([Buffer.from('\r\n'), body]);
  const params = {};
  for (let at = all.indexOf(boundary), next; at !== -1; at = next) {
    next = all.indexOf(boundary, at + boundary.length);
    if (next === -1) break;
    const part = all.subarray(at + boundary.length + 2, next); // past the boundary's CRLF
    const split = part.indexOf('\r\n\r\n');
    const head = part.subarray(0, split).toString('utf8');
    const data = part.subarray(split + 4);
    const filename = /filename="([^"]*)"/.exec(head);
    params[/; name="([^"]*)"/.exec(head)[1]] = filename ? { filename: filename[1], data } : data.toString('utf8');
  }
  return params;
}

function servePicture(res, name) {
  const file = path.join(PICTURES, path.basename(name));
  const data = uploads.get(path.basename(name)) || (fs.existsSync(file) && fs.readFileSync(file));
  if (!data) throw new HttpError(404, 'no such picture');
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

// ---- QuickBlox's cloud (the app's R.string.qb_api_url, /qb/<name>): sessions, users, push subscriptions ----
// Each seed member's quick_id, phone and quick_2 are its QuickBlox user's id, login and password. Every call but
// "session" carries the session's token; sign-in binds a user to it, and only that user may update itself.
state.qb = {
  users: state.members.map((m) => ({ id: Number(m.quick_id), login: m.phone, password: m.quick_2,
    full_name: m.nick_name, external_user_id: m.id,
    // whether the member takes audio / video calls: its id, with a leading "0" when not (ActivitySettings)
    facebook_id: (m.audio === '1' ? '' : '0') + m.id, twitter_id: (m.video === '1' ? '' : '0') + m.id,
    // the app keeps the member's picture in the QuickBlox user's website (the inbox shows it)
    website: m.prifile_image ? `http://127.0.0.1:${PORT}/pictures/${m.prifile_image}` : '' })),
  sessions: {}, // token -> {user_id}
  subscriptions: [], // {user_id, udid, notification_channel, environment, registration_id}
  // chat: private dialogs {_id, occupants_ids, created_at}; messages {_id, chat_dialog_id, sender_id, recipient_id,
  // message, date_sent (seconds), attachments [{type, id}], delivered_ids, read_ids}; files {id, uid, name, data};
  // tickets: a ticket -> the user whose new messages the socket that brings it hears
  dialogs: [], messages: [], blobs: [], tickets: {},
  calls: {}, // session_id -> {id, session_id, caller, opponent, video, started, accepted, ended} (times in ms)
  signals: {}, // user id -> the signals its client has yet to fetch
};
const QB_FIELDS = ['login', 'password', 'full_name', 'external_user_id', 'website', 'facebook_id', 'twitter_id'];
const qbUser = (u) => ({ user: Object.fromEntries(Object.entries(u).filter(([k, v]) => k !== 'password' && v != null)) });
const qbFields = (p) => Object.fromEntries(QB_FIELDS.filter((k) => p[k] !== undefined).map((k) => [k, p[k]]));
const qbRoutes = {
  session: () => {
    const token = crypto.randomBytes(16).toString('hex');
    state.qb.sessions[token] = { user_id: null };
    return { session: { token } };
  },
  // {login or id, password} -> {"user"}; a wrong login or password is refused
  login: (p, session) => {
    const u = state.qb.users.find((x) => (p.login ? x.login === p.login : String(x.id) === p.id));
    if (!u || u.password !== p.password) throw new HttpError(401, 'Unauthorized');
    session.user_id = u.id;
    return qbUser(u);
  },
  // sign-out: the session's user is unbound
  logout: (p, session) => {
    session.user_id = null;
    return {};
  },
  // sign-up {login, password, full_name, ...} -> {"user"} with a new id
  users: (p) => {
    if (!p.login || !p.password || state.qb.users.some((x) => x.login === p.login)) {
      throw new HttpError(422, 'login has already been taken');
    }
    const u = { id: Math.max(...state.qb.users.map((x) => x.id)) + 1, ...qbFields(p) };
    state.qb.users.push(u);
    return qbUser(u);
  },
  // {ids: "1,2"} -> {"items": [{"user"}]}, the known ones
  'users/list': (p) => ({ items: state.qb.users.filter((u) => p.ids.split(',').includes(String(u.id))).map(qbUser) }),
  // {id, and the fields to change} -> {"user"}
  'users/update': (p, session) => {
    const u = state.qb.users.find((x) => x.id === session.user_id);
    if (!u || String(u.id) !== p.id) throw new HttpError(403, 'Forbidden');
    Object.assign(u, qbFields(p));
    return qbUser(u);
  },
  // {id} -> {"user"}: any user, as others see it
  'users/show': (p) => {
    const u = state.qb.users.find((x) => String(x.id) === p.id);
    if (!u) throw new HttpError(404, 'no such user');
    return qbUser(u);
  },
  // ---- calls (QBRTCClient / QBRTCSession): the signed-in user's signals {signal, session_id, user_id (the sender),
  // user_info} wait here until its client fetches them (calls/signals -> {"signals":[...]}); each call is recorded
  // and, once over, shows in both members' notifications (call_history rows), the caller charged for it.
  // calls/start {session_id, opponents (one id), conference_type 1 video | 2 audio, user_info (JSON)} rings the opponent
  'calls/start': (p, session) => {
    const me = qbMe(session);
    const opponent = state.qb.users.find((u) => String(u.id) === p.opponents);
    if (!opponent) throw new HttpError(404, 'no such user');
    const call = { id: Object.keys(state.qb.calls).length + 1, session_id: p.session_id, caller: me,
      opponent: opponent.id, video: p.conference_type === '1', started: Date.now(), accepted: null, ended: null };
    state.qb.calls[p.session_id] = call;
    qbSignal(opponent.id, 'call', call, me, p.user_info,
      { opponents: [opponent.id], conference_type: Number(p.conference_type) });
    return {};
  },
  // calls/accept, calls/reject, calls/hangup {session_id, user_info}: tell the other side; reject and hang-up end it
  'calls/accept': (p, session) => {
    const call = qbCallOf(p.session_id, qbMe(session));
    call.accepted = Date.now();
    qbSignal(call.caller, 'accept', call, session.user_id, p.user_info);
    return {};
  },
  'calls/reject': (p, session) => qbEndCall(p, session, 'reject'),
  'calls/hangup': (p, session) => qbEndCall(p, session, 'hangup'),
  'calls/signals': (p, session) => {
    const me = qbMe(session);
    const signals = state.qb.signals[me] || [];
    state.qb.signals[me] = [];
    return { signals };
  },
  // the signed-in user's device {notification_channel, environment, udid, registration_id} -> {"subscriptions"}
  subscriptions: (p, session) => {
    if (!session.user_id) throw new HttpError(403, 'Forbidden');
    const sub = { user_id: session.user_id, udid: p.udid, notification_channel: p.notification_channel,
      environment: p.environment, registration_id: p.registration_id };
    state.qb.subscriptions = state.qb.subscriptions.filter((x) => x.udid !== p.udid).concat([sub]);
    return { subscriptions: [sub] };
  },
  // chat: the private dialog of the signed-in user and occupants_ids (the other user), made on first use
  'chat/Dialog': (p, session) => {
    const me = qbMe(session);
    const other = Number(p.occupants_ids);
    if (other === me || !state.qb.users.some((u) => u.id === other)) throw new HttpError(422, 'bad occupants_ids');
    let d = state.qb.dialogs.find((x) => x.occupants_ids.includes(me) && x.occupants_ids.includes(other));
    if (!d) {
      d = { _id: crypto.randomBytes(12).toString('hex'), occupants_ids: [me, other], created_at: Math.floor(Date.now() / 1000) };
      state.qb.dialogs.push(d);
    }
    return qbDialog(d, me);
  },
  // the signed-in user's dialogs, the latest first
  'chat/Dialog/list': (p, session) => {
    const me = qbMe(session);
    const items = state.qb.dialogs.filter((d) => d.occupants_ids.includes(me)).map((d) => qbDialog(d, me));
    return { items: items.sort((a, b) => b.updated_at - a.updated_at) };
  },
  // a dialog's messages, oldest first; those sent to the reader are delivered to it now
  'chat/Message/list': (p, session) => {
    const me = qbMe(session);
    const items = qbMessagesOf(qbDialogOf(p.chat_dialog_id, me));
    items.filter((m) => m.recipient_id === me).forEach(qbDelivered);
    return { items };
  },
  // a new message {chat_dialog_id, _id, message, date_sent, attachments (JSON [{type, id}])}; sockets listening
  // for the recipient hear it at once, and it is delivered to them
  'chat/Message': (p, session) => {
    const me = qbMe(session);
    const d = qbDialogOf(p.chat_dialog_id, me);
    const m = { _id: p._id || crypto.randomBytes(12).toString('hex'), chat_dialog_id: d._id, sender_id: me,
      recipient_id: d.occupants_ids.find((x) => x !== me), message: p.message || '',
      date_sent: Number(p.date_sent) || Math.floor(Date.now() / 1000),
      attachments: p.attachments ? JSON.parse(p.attachments) : [], delivered_ids: [], read_ids: [me] };
    state.qb.messages.push(m);
    for (const socket of Object.values(io.sockets.connected)) {
      if (socket.qbUser === m.recipient_id) {
        qbDelivered(m);
        socket.emit('qb_message', d._id, m);
      }
    }
    return { message: m };
  },
  // the other's messages of the dialog read by the signed-in user
  'chat/Message/read': (p, session) => {
    const me = qbMe(session);
    for (const m of qbMessagesOf(qbDialogOf(p.chat_dialog_id, me))) {
      if (m.recipient_id !== me) continue;
      qbDelivered(m);
      if (!m.read_ids.includes(me)) m.read_ids.push(me);
    }
    return {};
  },
  // a ticket for a socket.io connection (query qb_ticket) that hears the signed-in user's new messages
  'chat/listen': (p, session) => {
    const ticket = crypto.randomBytes(12).toString('hex');
    state.qb.tickets[ticket] = qbMe(session);
    return { ticket };
  },
  // files: {name, data (base64)} -> {"blob"}; blobs/download {id or uid} -> {data (base64)}
  blobs: (p, session) => {
    qbMe(session);
    const b = { id: state.qb.blobs.length + 1, uid: crypto.randomBytes(16).toString('hex'), name: p.name,
      data: Buffer.from(p.data || '', 'base64') };
    state.qb.blobs.push(b);
    return { blob: { id: b.id, uid: b.uid, name: b.name, size: b.data.length } };
  },
  'blobs/download': (p, session) => {
    qbMe(session);
    const b = state.qb.blobs.find((x) => String(x.id) === p.id || x.uid === p.uid);
    if (!b) throw new HttpError(404, 'no such file');
    return { data: b.data.toString('base64') };
  },
};
const CALL_CREDIT_PER_MINUTE = 1; // UserViewProfile.CALL_CREDIT_PER_MINUTE: each minute begun costs the caller
function qbCallOf(sessionId, me) {
  const call = state.qb.calls[sessionId];
  if (!call || (call.caller !== me && call.opponent !== me)) throw new HttpError(404, 'no such call');
  return call;
}
function qbSignal(to, signal, call, from, userInfo, more) {
  (state.qb.signals[to] ||= []).push({ signal, session_id: call.session_id, user_id: from,
    user_info: userInfo ? JSON.parse(userInfo) : {}, ...more });
}
// a call's end: "end" with its length and charge once answered, else "not_answer"; told to the other side once
function qbEndCall(p, session, signal) {
  const me = qbMe(session);
  const call = qbCallOf(p.session_id, me);
  if (call.ended) return {};
  call.ended = Date.now();
  qbSignal(me === call.caller ? call.opponent : call.caller, signal, call, me, p.user_info);
  const ms = call.accepted ? call.ended - call.accepted : 0;
  const memberOf = (id) => memberById(state.qb.users.find((u) => u.id === id).external_user_id);
  const caller = memberOf(call.caller);
  const callee = memberOf(call.opponent);
  const charge = Math.ceil(ms / 60000) * CALL_CREDIT_PER_MINUTE;
  caller.credit = String(Number(caller.credit) - charge);
  const s = Math.floor(ms / 1000);
  const time = [Math.floor(s / 3600), Math.floor(s / 60) % 60, s % 60].map((n) => String(n).padStart(2, '0')).join(':');
  const row = { type: 'call', call_id: String(call.id), call_type: call.video ? 'VIDEO' : 'AUDIO', credit: String(charge),
    time, call_status: call.accepted ? 'end' : 'not_answer', from_id: caller.id, to_id: callee.id, params: caller.id,
    created_at: String(Math.floor(call.started / 1000)) };
  for (const m of [caller, callee]) (m.notifications ||= []).push(row);
  return {};
}
function qbMe(session) {
  if (!session.user_id) throw new HttpError(403, 'Forbidden');
  return session.user_id;
}
function qbDialogOf(id, me) {
  const d = state.qb.dialogs.find((x) => x._id === id && x.occupants_ids.includes(me));
  if (!d) throw new HttpError(404, 'no such dialog');
  return d;
}
const qbMessagesOf = (d) => state.qb.messages.filter((m) => m.chat_dialog_id === d._id);
function qbDelivered(m) {
  if (!m.delivered_ids.length) m.delivered_ids = [m.sender_id, m.recipient_id];
}
// a dialog as the user `me` sees it: named after the other occupant, with my unread count
function qbDialog(d, me) {
  const messages = qbMessagesOf(d);
  const last = messages[messages.length - 1];
  const other = state.qb.users.find((u) => u.id === d.occupants_ids.find((x) => x !== me));
  return { _id: d._id, name: other ? other.full_name : '', occupants_ids: d.occupants_ids,
    last_message: last ? last.message : null, updated_at: last ? last.date_sent : d.created_at,
    unread_messages_count: messages.filter((m) => m.recipient_id === me && !m.read_ids.includes(me)).length };
}

function callQb(req, res, name, params) {
  const handler = qbRoutes[name];
  if (req.method !== 'POST' || !handler) throw new HttpError(404, 'no such endpoint');
  const session = state.qb.sessions[params.token];
  if (name !== 'session' && !session) throw new HttpError(401, 'no session');
  const answer = handler(params, session, { host: req.headers.host || `127.0.0.1:${PORT}` });
  send(res, 200, 'application/json; charset=utf-8', JSON.stringify(answer));
}

const server = http.createServer((req, res) => {
  const chunks = [];
  req.on('data', (c) => chunks.push(c));
  req.on('end', () => {
    const url = new URL(req.url, 'http://localhost');
    // the app posts application/x-www-form-urlencoded forms, and multipart forms for pictures
    const type = req.headers['content-type'] || '';
    const params = type.startsWith('multipart/form-data') ? multipartParams(Buffer.concat(chunks), type)
      : Object.fromEntries(new URLSearchParams(Buffer.concat(chunks).toString('utf8')));
    let status = 200;
    try {
      if (req.method === 'GET' && url.pathname.startsWith('/pictures/')) {
        servePicture(res, decodeURIComponent(url.pathname.slice('/pictures/'.length)));
      } else if (url.pathname.startsWith('/qb/')) {
        callQb(req, res, url.pathname.slice('/qb/'.length).replace(/\/+$/, ''), params);
      } else {
        callEndpoint(req, res, url.pathname.replace(/^\/+|\/+$/g, ''), params);
      }
    } catch (e) {
      status = e.status || 500;
      if (!e.status) console.error(e.stack);
      send(res, status, 'application/json; charset=utf-8', JSON.stringify({ message: e.message }));
    }
    const shown = Object.entries(params).filter(([k]) => k !== 'encrypt').map(([k, v]) => `${k}=${v.filename || v}`).join(' ');
    console.log(`${req.method} ${url.pathname} ${status}${shown ? ' ' + shown : ''}`);
  });
});

// ---- presence (socket.io on the same port) ----
// A client emits "change_status" (code "3".."6", its member id); every other client gets
// "status_changed_<memberId>" with [code, memberId], both strings, and the member's status is kept.
const io = require('socket.io')(server);
io.on('connection', (socket) => {
  console.log(`socket ${socket.id} connected`);
  // QuickBlox's chat: a socket that brings a ticket (chat/listen) hears its user's new messages ("qb_message")
  const ticket = socket.handshake.query.qb_ticket;
  if (state.qb.tickets[ticket]) {
    socket.qbUser = state.qb.tickets[ticket];
    delete state.qb.tickets[ticket];
    console.log(`socket ${socket.id} listens for QuickBlox user ${socket.qbUser}`);
  }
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
