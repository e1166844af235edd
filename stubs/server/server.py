#!/usr/bin/env python3
"""Stand-in for the app's backend server: the farm-webapi JSON API under /farm-webapi/web/api/ (users and
SMS login, experts, consultations, news, adverts, goods, cart, orders, addresses, uploads), the placeholder
pictures it names, and the Sina weather page (/iframe/index/w_cl.php) the person centre reads.

Standard library only. State is kept in memory, seeded from data.json beside this file. Listens on
127.0.0.1:80 (http) and 127.0.0.1:443 (https, key and certificate from --pem) at once. Routes by path only,
never by the Host header. Started and stopped by stubs/with-server.sh; SMS codes go to its log.
"""
import argparse, hashlib, html, json, os, re, secrets, ssl, struct, threading, time, traceback, zlib
from datetime import date, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote_to_bytes

HERE = os.path.dirname(os.path.abspath(__file__))
API = '/farm-webapi/web/api/'
PIC_BASE = 'http://farm.example/farm-webapi/pic/'
UPLOAD_BASE = 'http://farm.example/farm-webapi/upload/'
PAID = ('WATI_SEND', 'WATI_RECEIPT', 'COMPLETE')
JSON_TYPE = 'application/json;charset=UTF-8'
HTML_TYPE = 'text/html;charset=UTF-8'


def log(msg):
    print(time.strftime('%H:%M:%S'), msg, flush=True)


def now_ms(days_ago=0):
    return int((time.time() - days_ago * 86400) * 1000)


class Fail(Exception):
    """A refused call: answered with status "1" (or "-99") and a Chinese detail."""
    def __init__(self, detail, status='1', data=None):
        Exception.__init__(self, detail)
        self.detail, self.status, self.data = detail, status, data


def ok(data=None, detail='成功'):
    return {'status': '0', 'detail': detail, 'data': data}


def num(v, default=0):
    try:
        return int(float(v))
    except (TypeError, ValueError):
        return default


def matches(kw, *fields):
    kw = (kw or '').strip().lower()
    return not kw or any(kw in re.sub('<[^>]*>', '', str(f)).lower() for f in fields)


def page(items, p):
    n, size = max(num(p.get('pageNumber'), 1), 1), max(num(p.get('pageSize'), 10), 1)
    return {'datas': items[(n - 1) * size:n * size], 'total': len(items), 'pageNumber': n, 'pageSize': size}


class State:
    lock = threading.Lock()
    run_dir = ''
    pics, uploads, keys, codes, users = set(), {}, {}, {}, {}
    seq = {'order': 0, 'cart': 0, 'address': 0, 'consult': 0, 'upload': 0}
    orders, addresses, consults, consult_log = [], [], [], []


S = State


def nxt(name):
    S.seq[name] += 1
    return S.seq[name]


def pic(name):
    S.pics.add(name)
    return PIC_BASE + name + '.png'


# ---------------------------------------------------------------- users and keys

def user(p):
    u = S.keys.get(p.get('key', ''))
    if u is None:
        raise Fail('登录已失效，请重新登录', '-99')
    return u


def opt_user(p):
    return S.keys.get(p.get('key', ''))


def province_name(pid):
    return S.provinces[pid - 1] if 0 < pid <= len(S.provinces) else ''


def new_user(phone, seed=None):
    seed = seed or {}
    uid = seed.get('id') or max([10000] + list(S.users)) + 1
    u = {'id': uid, 'phone': phone, 'username': seed.get('username', '农友' + phone[-4:]),
         'fullName': seed.get('fullName', ''), 'email': seed.get('email', ''),
         'userPic': pic(seed['pic']) if seed.get('pic') else '',
         'atfProvinceId': seed.get('atfProvinceId', 0), 'atfProvinceName': province_name(seed.get('atfProvinceId', 0)),
         'atfCityId': seed.get('atfCityId', 0), 'atfCityName': seed.get('atfCityName', ''),
         'cart': [], 'free': list(seed.get('free', [])), 'token': ''}
    S.users[uid] = u
    return u


def user_json(u):
    return {k: u[k] for k in ('id', 'username', 'fullName', 'phone', 'email', 'userPic', 'atfProvinceId',
                              'atfProvinceName', 'atfCityId', 'atfCityName')}


# ---------------------------------------------------------------- experts

def expert_by(eid=None, uid=None):
    return next((e for e in S.experts if (eid is not None and e['id'] == eid) or
                 (uid is not None and e['uid'] == uid)), None)


def paid_services(e, u=None):
    return [o for o in S.orders if o.get('expert') == e['id'] and o['ostatus'] in PAID
            and (u is None or o['atfUserId'] == u['id'])]


def expert_json(e, u=None):
    count = e.get('sold', 0) + len(paid_services(e))
    mine = paid_services(e, u) if u else []
    status = '2' if mine else ('1' if count >= e.get('capacity', 1 << 30) else '0')
    prices = [s[1] for s in e['services']]
    bought = mine[-1]['service'] if mine else ''
    return {'atfExpertId': e['id'], 'atfUserId': e['uid'], 'ename': e['ename'], 'userPic': pic('expert%d' % e['id']),
            'userPicUrl': pic('expert%d' % e['id']), 'isCharge': e['isCharge'], 'isHot': e['isHot'],
            'major': S.majors.get(e['major'], ''), 'ptitle': e['ptitle'], 'workUnit': e['workUnit'],
            'expertise': e['expertise'], 'introduce': e['introduce'], 'atfProvinceId': e['province'],
            'expertStatus': status, 'reservationCount': str(count), 'isReservation': '1' if mine else '0',
            'isPayServer': str(e['isCharge']), 'payServerName': bought, 'serviceTime': bought,
            'promPrice': min(prices) if prices else 0.0, 'account': 'expert_%d' % e['uid']}


# ---------------------------------------------------------------- goods, orders, addresses

def goods_by(gid=None, gcode=None):
    return next((g for g in S.goods if g['id'] == gid or g['gcode'] == gcode), None)


def area_names(g):
    return [province_name(a) for a in g['areas']]


def goods_json(g):
    sold = sum(l['gcount'] for o in S.orders if o['ostatus'] in PAID
               for l in o['atfOrderDetailDTOs'] if l['gcode'] == g['gcode'])
    pics = [pic(n) for n in g['pics']]
    return {'id': g['id'], 'gcode': g['gcode'], 'atfCategoryId': g['cat'], 'atfGoodsCategoryId': g['cat'],
            'gname': g['gname'], 'counterPrice': g['counterPrice'], 'promPrice': g['promPrice'],
            'saleCount': g['saleCount'] + sold, 'initCount': g['initCount'], 'gdesc': g['gdesc'],
            'goodsPic': pics[0], 'goodsPicList': pics, 'saleAreaName': ','.join(area_names(g)),
            'saleAreaCode': ','.join(str(a) for a in g['areas']) or '0'}


def new_order(u, lines, addr=None, expert=None, service='', days_ago=0):
    oid = nxt('order')
    full = addr and (addr['atfProvinceName'] + addr['atfCityName'] + addr['atfDistrictName'] + addr['address'])
    o = {'id': oid, 'ocode': 'WN%s%05d' % (time.strftime('%Y%m%d'), oid), 'atfUserId': u['id'],
         'userPhone': addr['phone'] if addr else u['phone'], 'gcount': sum(l['gcount'] for l in lines),
         'totalPrice': round(sum(l['price0'] * l['gcount'] for l in lines), 2),
         'disTotalPrice': round(sum(l['disTotalPrice'] for l in lines), 2), 'disInstruction': '', 'vantages': 0,
         'freight': 0.0, 'ostatus': 'NO_PAY', 'fullName': addr['fullName'] if addr else u['fullName'],
         'atfProvinceId': addr['atfProvinceId'] if addr else 0, 'atfProvinceName': addr['atfProvinceName'] if addr else '',
         'atfCityId': addr['atfCityId'] if addr else 0, 'atfCityName': addr['atfCityName'] if addr else '',
         'detailedAddress': full or '', 'remark': '', 'createTime': now_ms(days_ago),
         'atfOrderDetailDTOs': lines, 'expert': expert, 'service': service}
    S.orders.append(o)
    return o


def goods_line(g, count):
    return {'atfGoodsId': g['id'], 'gcode': g['gcode'], 'gcount': count, 'goodsName': g['gname'],
            'goodsPic': pic(g['pics'][0]), 'price': g['promPrice'], 'price0': g['counterPrice'],
            'disTotalPrice': round(g['promPrice'] * count, 2)}


def service_order(u, sid, days_ago=0):
    svc = S.services.get(sid)
    if not svc:
        raise Fail('请选择服务时长')
    e, sname, prom, counter = svc
    line = {'gcode': 'S%d' % sid, 'gcount': 1, 'goodsName': '%s专家 %s' % (e['ename'], sname),
            'goodsPic': pic('expert%d' % e['id']), 'price': prom, 'price0': counter, 'disTotalPrice': prom}
    return new_order(u, [line], None, e['id'], sname, days_ago)


def pay_info(o):
    names = ','.join(l['goodsName'] for l in o['atfOrderDetailDTOs'])
    return {'atfOrderId': o['id'], 'outTradeNo': o['ocode'], 'subject': '问农农业咨询服务', 'body': names[:100],
            'totalFee': o['disTotalPrice'], 'notifyUrl': 'https://www.shop-server.example' + API + 'order/alipayNotify.do'}


def own_order(u, p):
    o = next((o for o in S.orders if o['id'] == num(p.get('atfOrderId')) and o['atfUserId'] == u['id']), None)
    if not o:
        raise Fail('订单不存在')
    return o


def my_addresses(u):
    return [a for a in S.addresses if a['atfUserId'] == u['id']]


def own_address(u, aid):
    a = next((a for a in my_addresses(u) if a['id'] == num(aid)), None)
    if not a:
        raise Fail('地址不存在')
    return a


def fill_address(a, p):
    for k in ('fullName', 'phone', 'address', 'atfProvinceName', 'atfCityName', 'atfDistrictName'):
        a[k] = str(p.get(k, '')).strip()
    for k in ('atfProvinceId', 'atfCityId', 'atfDistrictId'):
        a[k] = num(p.get(k))
    if not a['fullName']:
        raise Fail('请输入收货人姓名')
    if not re.fullmatch(r'1\d{10}', a['phone']):
        raise Fail('请输入11位手机号码')
    if not a['atfProvinceName']:
        raise Fail('请选择所在地区')
    if not a['address']:
        raise Fail('请输入详细地址')
    a['detailedAddress'] = a['address']


def set_default(u, a):
    for b in my_addresses(u):
        b['isDefault'] = 1 if b is a else 0


# ---------------------------------------------------------------- consultations

def consult_json(c):
    e = expert_by(uid=c['atfUserId1'])
    return {'id': c['id'], 'createTime': c['createTime'], 'orderDesc': c['orderDesc'], 'picIds': c['picIds'],
            'userPicUrl': pic('expert%d' % e['id']), 'atfUserId1': str(c['atfUserId1']), 'atfUserId': str(c['atfUserId']),
            'expertAccount': 'expert_%d' % c['atfUserId1'], 'userAccount': 'user_%d' % c['atfUserId'],
            'expertName': e['ename'], 'status': 'open' if c['open'] else 'closed'}


def new_consult(u, e, desc, pics='', is_open=True, days_ago=0):
    c = {'id': nxt('consult'), 'atfUserId': u['id'], 'atfUserId1': e['uid'], 'orderDesc': desc, 'picIds': pics,
         'open': is_open, 'createTime': now_ms(days_ago)}
    S.consults.append(c)
    return c


def open_consults(u, expert_uid):
    return [c for c in S.consults if c['atfUserId'] == u['id'] and c['atfUserId1'] == expert_uid and c['open']]


# ---------------------------------------------------------------- pictures and pages

def png(rgb, w, h):
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    raw = (b'\x00' + bytes(rgb) * w) * h
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0)) +
            chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


HUES = {'expert': (76, 175, 80), 'user': (96, 125, 139), 'g': (255, 152, 0), 'news': (33, 150, 243),
        'ad': (156, 39, 176), 'cat': (0, 150, 136)}


def placeholder(name):
    kind = re.match(r'[a-z]+', name).group(0)
    base = HUES.get(kind, (120, 120, 120))
    shade = int(hashlib.md5(name.encode()).hexdigest(), 16) % 40 - 20
    rgb = tuple(max(0, min(255, c + shade)) for c in base)
    return png(rgb, 240, 120) if kind == 'ad' else png(rgb, 120, 120)


def html_page(title, img, body):
    im = '<img src="%s" style="width:100%%">' % img if img else ''
    return ('<!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">'
            '<title>%s</title></head><body><h3>%s</h3>%s%s</body></html>'
            % (html.escape(title), html.escape(title), im, body)).encode('utf-8')


WEATHER = ['晴', '多云', '阴', '小雨', '阵雨', '晴转多云', '多云转阴', '中雨', '雷阵雨', '雾']
WINDS = ['北风', '东北风', '东风', '东南风', '南风', '西南风', '西风', '西北风', '无持续风向']
MONTH_HIGH = [8, 11, 16, 23, 28, 31, 33, 33, 29, 24, 17, 10]


def weather_page(p):
    """Sina's JS text: the caller splits it on ';' and '=' and reads s1, t1, t2, d1 of three days, the first of
    them `day` days from today."""
    city = re.sub('市$', '', p.get('city', '').strip())
    if not city:
        return '(function(){var w=[];})();'
    first = int(p['day']) if p.get('day', '').strip().isdigit() else 0
    days = []
    for i in range(first, first + 3):
        d = date.today() + timedelta(days=i)
        h = int(hashlib.md5(('%s|%s' % (city, d)).encode()).hexdigest(), 16)
        high = MONTH_HIGH[d.month - 1] + h % 7 - 3 - north_offset(city)
        low = high - 5 - (h >> 8) % 6
        days.append("{s1:'%s',s2:'%s',t1:'%d',t2:'%d',p1:'≤3',p2:'≤3',d1:'%s',d2:'%s'}" % (
            WEATHER[(h >> 16) % len(WEATHER)], WEATHER[(h >> 24) % len(WEATHER)], high, low,
            WINDS[(h >> 32) % len(WINDS)], WINDS[(h >> 40) % len(WINDS)]))
    return "(function(){var w=[];w['%s']=[%s];window.SWther={w:w};})();" % (city, ','.join(days))


def north_offset(city):
    """Colder in the north: a few degrees off for cities of the northern provinces' capitals."""
    return 6 if city in ('哈尔滨', '长春', '沈阳', '呼和浩特', '乌鲁木齐', '北京', '天津', '石家庄', '太原', '兰州',
                         '西宁', '银川', '拉萨') else 0


# ---------------------------------------------------------------- the API

ROUTES = {}


def route(*names):
    def deco(fn):
        for n in names:
            ROUTES[n] = fn
        return fn
    return deco


@route('sys/getLoginSmsCode.do')
def sms_code(p, f):
    phone = p.get('phone', '').strip()
    if not re.fullmatch(r'1\d{10}', phone):
        raise Fail('手机号码格式不正确')
    code = '%06d' % secrets.randbelow(1000000)
    S.codes[phone] = (code, time.time() + 600)
    log('SMS code for %s: %s' % (phone, code))
    return ok(None, '验证码已发送')


@route('sys/login.do')
def login(p, f):
    phone, code = p.get('phone', '').strip(), p.get('code', '').strip()
    sent = S.codes.get(phone)
    if not sent or sent[0] != code or sent[1] < time.time():
        raise Fail('验证码错误或已过期')
    del S.codes[phone]
    u = next((u for u in S.users.values() if u['phone'] == phone), None) or new_user(phone)
    key = secrets.token_hex(16)
    S.keys[key] = u
    return ok(dict(user_json(u), key=key), '登录成功')


@route('im/getToken.do')
def im_token(p, f):
    u = user(p)
    u['token'] = u['token'] or secrets.token_urlsafe(24)
    return ok({'appKey': S.data['appKey'], 'token': u['token'], 'account': 'user_%d' % u['id'],
               'nickName': u['username'], 'userPic': u['userPic']})


@route('sys/changeUserPic.do')
def change_pic(p, f):
    u = user(p)
    if not f:
        raise Fail('请选择头像图片')
    u['userPic'] = store_upload(*next(iter(f.values())))[0]
    return ok(u['userPic'], '头像修改成功')


@route('common/upload.do')
def upload(p, f):
    user(p)
    if not f:
        raise Fail('请选择图片')
    return ok([{'fileUrl': url, 'fileId': fid} for url, fid in (store_upload(*v) for v in f.values())], '上传成功')


def store_upload(filename, data):
    ext = os.path.splitext(filename)[1].lower() or ('.png' if data[:4] == b'\x89PNG' else '.jpg')
    uid = nxt('upload')
    name = '%d_%s%s' % (uid, secrets.token_hex(4), ext if re.fullmatch(r'\.[a-z0-9]{1,5}', ext) else '.bin')
    S.uploads[name] = data
    os.makedirs(os.path.join(S.run_dir, 'uploads'), exist_ok=True)
    with open(os.path.join(S.run_dir, 'uploads', name), 'wb') as fh:
        fh.write(data)
    return UPLOAD_BASE + name, str(uid)


@route('advert/getAdvertList.do')
def adverts(p, f):
    return ok({'datas': [{'id': a['id'], 'title': a['title'], 'banner': pic(a['pic']),
                          'url': 'http://www.agri-news.example' + API + 'advert/advertDetails.do?id=%d' % a['id']}
                         for a in S.adverts if a.get('pic')]})


@route('advert/advertDetails.do')
def advert_page(p, f):
    a = next((a for a in S.adverts if a['id'] == num(p.get('id'))), None)
    if not a:
        return HTML_TYPE, html_page('广告不存在', '', '<p>该内容不存在或已下线。</p>')
    return HTML_TYPE, html_page(a['title'], pic(a['pic']) if a.get('pic') else '', a['content'])


@route('newcategory/getCategoryList.do')
def news_categories(p, f):
    return ok([{'id': i, 'cname': n, 'lurl': ''} for i, n in S.data['newsCategories']])


def news_json(n):
    return {'id': n['id'], 'atfNewsCategoryId': n['cat'], 'title': n['title'], 'ndesc': n['ndesc'],
            'content': n['content'], 'lpic': pic(n['pic']), 'dpic': pic(n['pic']), 'createTime': now_ms(n['days'])}


def find_news(kw, cat=0):
    return [news_json(n) for n in sorted(S.news, key=lambda n: n['days'])
            if (not cat or n['cat'] == cat) and matches(kw, n['title'], n['ndesc'], n['content'])]


@route('news/queryNewsList.do')
def news_list(p, f):
    return ok(page(find_news(p.get('keyword'), num(p.get('atfNewsCategoryId'))), p))


@route('news/newsDetails.do')
def news_page(p, f):
    n = next((n for n in S.news if n['id'] == num(p.get('id'))), None)
    if not n:
        return HTML_TYPE, html_page('资讯不存在', '', '<p>该资讯不存在或已删除。</p>')
    return HTML_TYPE, html_page(n['title'], pic(n['pic']), '<p>%s</p>%s' % (html.escape(n['ndesc']), n['content']))


def find_experts(p, u):
    ic, prov, major, kw = p.get('isCharge', ''), num(p.get('atfProvinceId')), p.get('major', ''), p.get('keyword')
    return [expert_json(e, u) for e in S.experts
            if (ic == '' or str(e['isCharge']) == ic) and (not prov or e['province'] == prov)
            and (not major or major in (e['major'], S.majors.get(e['major']))) and (p.get('isHot') != '1' or e['isHot'])
            and matches(kw, e['ename'], S.majors.get(e['major']), e['expertise'], e['introduce'], e['ptitle'], e['workUnit'])]


@route('expert/expertSubServiceList.do')
def expert_list(p, f):
    return ok(page(find_experts(p, opt_user(p)), p))


@route('expert/expertConsultList.do')
def expert_groups(p, f):
    u, ic = opt_user(p), num(p.get('isCharge'))
    groups = {}
    for dcode, dname in S.data['majors']:
        lst = [expert_json(e, u) for e in S.experts if e['isCharge'] == ic and e['major'] == dcode]
        if lst:
            groups['%s_%s' % (dcode, dname)] = lst
    return ok(groups)


@route('expert/expertInfo.do')
def expert_info(p, f):
    e = expert_by(uid=num(p['expertUserId'])) if p.get('expertUserId') else expert_by(eid=num(p.get('expertId')))
    if not e:
        raise Fail('专家不存在', data={})
    return ok(expert_json(e, opt_user(p)))


@route('expertServer/expertServerList.do')
def expert_services(p, f):
    e = expert_by(eid=num(p.get('atfExpertId')))
    if not e:
        raise Fail('专家不存在')
    return ok({'datas': [{'id': e['id'] * 100 + i + 1, 'sname': s[0], 'promPrice': s[1], 'counterPrice': s[2]}
                         for i, s in enumerate(e['services'])]})


@route('area/findProvince.do')
def provinces(p, f):
    return ok({'datas': [{'provinceId': i + 1, 'provinceName': n} for i, n in enumerate(S.provinces)]})


@route('dict/findMajorList.do')
def majors(p, f):
    return ok({'datas': [{'dcode': c, 'dname': n} for c, n in S.data['majors']]})


@route('dict/findKeyWordList.do')
def keywords(p, f):
    words = sorted(S.keywords.items(), key=lambda kv: -kv[1])
    return ok({'datas': [{'id': i + 1, 'dcode': str(hits), 'dname': w} for i, (w, hits) in enumerate(words)
                         if matches(p.get('keyword'), w)][:12]})


@route('dict/aboutMe.do')
def about(p, f):
    return ok({'datas': [{'dcode': 'aboutMe', 'dname': S.data['about']}]})


def find_consults(kw):
    return [consult_json(c) for c in reversed(S.consults) if matches(kw, c['orderDesc'])]


@route('common/search.do')
def search(p, f):
    kw = p.get('keyword', '').strip()
    if not kw:
        raise Fail('请输入搜索内容', data={'newsList': [], 'expertList': [], 'goodsList': [], 'myOrderList': []})
    data = {'newsList': find_news(kw)[:3], 'expertList': find_experts({'keyword': kw}, opt_user(p))[:3],
            'goodsList': find_goods({'keyword': kw})[:3], 'myOrderList': find_consults(kw)[:3]}
    if any(data.values()):
        S.keywords[kw] = S.keywords.get(kw, 0) + 1
    return ok(data)


@route('myOrder/findMoreOrder.do')
def more_consults(p, f):
    return ok(page(find_consults(p.get('keyword')), p)['datas'])


@route('myOrder/create.do')
def create_consult(p, f):
    u = user(p)
    e = expert_by(uid=num(p.get('atfUserId1')))
    if not e:
        raise Fail('专家不存在')
    desc = p.get('orderDesc', '').strip()
    if len(desc) < 2:
        raise Fail('请尽可能清晰描述所碰到的问题(至少2个文字)')
    if e['isCharge'] and not paid_services(e, u):
        raise Fail('请先购买该专家的咨询服务')
    c = (open_consults(u, e['uid']) or [None])[0] or new_consult(u, e, desc, p.get('picIds', ''))
    return ok(consult_json(c), '工单创建成功')


@route('myOrder/findActiveOrder.do')
def active_consult(p, f):
    cs = open_consults(user(p), num(p.get('expertId')))
    if not cs:
        raise Fail('没有进行中的咨询')
    return ok(consult_json(cs[0]))


@route('myOrder/closeOrder.do')
def close_consult(p, f):
    cs = open_consults(user(p), num(p.get('expertId')))
    if not cs:
        raise Fail('没有进行中的咨询')
    for c in cs:
        c['open'] = False
    return ok(None, '咨询已结束')


@route('addMyConsult.do')
def consult_log(p, f):
    e = expert_by(uid=num(p.get('expertId'), None)) or expert_by(eid=num(p.get('expertId'), None))
    if not e:
        raise Fail('专家不存在')
    S.consult_log.append((e['id'], p.get('expertName', ''), now_ms()))
    return ok(None, '记录成功')


@route('my/expert/addMyConsult.do')
def add_free_expert(p, f):
    u = user(p)
    e = expert_by(eid=num(p.get('expertId'), None)) or expert_by(uid=num(p.get('expertId'), None))
    if not e:
        raise Fail('专家不存在')
    if e['id'] not in u['free']:
        u['free'].append(e['id'])
    return ok(None, '记录成功')


@route('my/expert/myExpert.do')
def my_experts(p, f):
    u = user(p)
    booked = []
    for o in S.orders:
        if o['atfUserId'] == u['id'] and o.get('expert') and o['ostatus'] != 'CANCELED' and o['expert'] not in booked:
            booked.append(o['expert'])
    return ok({'0': [expert_json(expert_by(eid=i), u) for i in u['free']],
               '1': [expert_json(expert_by(eid=i), u) for i in booked]})


@route('category/getCategoryList.do')
def goods_categories(p, f):
    return ok([{'id': i, 'cname': n, 'lurl': pic(pn)} for i, n, pn in S.data['categories']])


def find_goods(p):
    cat, gname, kw = num(p.get('atfGoodsCategoryId')), p.get('gname', '').strip(), p.get('keyword')
    cats = {i: n for i, n, _ in S.data['categories']}
    return [goods_json(g) for g in S.goods if (not cat or g['cat'] == cat) and gname in g['gname']
            and matches(kw, g['gname'], g['gdesc'], cats.get(g['cat']))]


@route('goods/queryGoodsList.do')
def goods_list(p, f):
    return ok(page(find_goods(p), p))


@route('goods/goodsDetails.do')
def goods_detail(p, f):
    g = goods_by(gcode=p.get('gcode', ''))
    if not g:
        raise Fail('商品不存在', data={})
    return ok(goods_json(g))


@route('shoppingcart/addShoppingCart.do')
def cart_add(p, f):
    u = user(p)
    g, count = goods_by(gid=num(p.get('atfGoodsId'))), num(p.get('count'))
    if not g:
        raise Fail('商品不存在')
    if count < 1:
        raise Fail('请选择商品数量')
    line = next((l for l in u['cart'] if l['goods'] == g['id']), None)
    if line:
        line['count'] += count
    else:
        u['cart'].append({'id': nxt('cart'), 'goods': g['id'], 'count': count})
    return ok(None, '成功添加到购物车')


@route('shoppingcart/getShoppingCartCount.do')
def cart_count(p, f):
    return ok(str(sum(l['count'] for l in user(p)['cart'])))


@route('shoppingcart/getShoppingCartList.do')
def cart_list(p, f):
    rows = []
    for l in reversed(user(p)['cart']):
        g = goods_json(goods_by(gid=l['goods']))
        rows.append({'id': str(l['id']), 'atfGoodsId': str(g['id']), 'count': l['count'], 'gcode': g['gcode'],
                     'gname': g['gname'], 'goodsPic': g['goodsPic'], 'promPrice': g['promPrice'],
                     'saleAreaCode': g['saleAreaCode'], 'saleAreaName': g['saleAreaName']})
    return ok(page(rows, p))


@route('shoppingcart/delShoppingCart.do')
def cart_del(p, f):
    u = user(p)
    line = next((l for l in u['cart'] if l['id'] == num(p.get('id'))), None)
    if not line:
        raise Fail('购物车中没有该商品')
    u['cart'].remove(line)
    return ok(None, '删除成功')


@route('order/createOrder.do')
def create_order(p, f):
    u = user(p)
    addr = next((a for a in my_addresses(u) if a['id'] == num(p.get('atfMyAddressId'))), None)
    if not addr:
        raise Fail('请选择收货地址')
    lines = []
    for part in filter(None, p.get('goodsInfo', '').split(',')):
        gcode, _, count = part.rpartition('_')
        g = goods_by(gcode=gcode)
        if not g:
            raise Fail('商品不存在')
        if num(count) < 1:
            raise Fail('请选择商品数量')
        names = area_names(g)
        if names and not any(addr['atfProvinceName'] and (addr['atfProvinceName'] in n or n in addr['atfProvinceName'])
                             for n in names):
            raise Fail('订单中有商品无法发往该地区')
        lines.append(goods_line(g, num(count)))
    if not lines:
        raise Fail('请选择要购买的商品')
    o = new_order(u, lines, addr)
    codes = [l['gcode'] for l in lines]
    u['cart'] = [l for l in u['cart'] if goods_by(gid=l['goods'])['gcode'] not in codes]
    return ok(pay_info(o), '订单提交成功')


@route('order/createOrderVirtual.do')
def create_service_order(p, f):
    u = user(p)
    svc = S.services.get(num(p.get('atfServiceCategoryId')))
    if not svc:
        raise Fail('请选择服务时长')
    status = expert_json(svc[0], u)['expertStatus']
    if status == '2':
        raise Fail('你已经购买专家服务，不要重复购买')
    if status == '1':
        raise Fail('已约满，不能购买')
    return ok(pay_info(service_order(u, num(p.get('atfServiceCategoryId')))), '订单提交成功')


@route('order/rePayOrder.do')
def repay(p, f):
    o = own_order(user(p), p)
    if o['ostatus'] != 'NO_PAY':
        raise Fail('该订单不是待付款订单')
    return ok(pay_info(o))


@route('order/queryOrderList.do')
def orders(p, f):
    u, st = user(p), p.get('ostatus', '')
    rows = [{k: v for k, v in o.items() if k not in ('expert', 'service')} for o in reversed(S.orders)
            if o['atfUserId'] == u['id'] and (not st or o['ostatus'] == st)]
    return ok(page(rows, p))


@route('order/cancelOrder.do')
def cancel_order(p, f):
    o = own_order(user(p), p)
    if o['ostatus'] != 'NO_PAY':
        raise Fail('只有待付款的订单可以取消')
    o['ostatus'] = 'CANCELED'
    return ok(None, '订单已取消')


@route('order/confirmOrder.do')
def confirm_order(p, f):
    o = own_order(user(p), p)
    if o['ostatus'] != 'WATI_RECEIPT':
        raise Fail('该订单不是待收货订单')
    o['ostatus'] = 'COMPLETE'
    return ok(None, '已确认收货')


@route('my/address/queryMyAddress.do')
def addresses(p, f):
    return ok({'datas': sorted(my_addresses(user(p)), key=lambda a: -a['isDefault'])})


@route('my/address/addMyAddress.do')
def add_address(p, f):
    u = user(p)
    a = {'id': 0, 'atfUserId': u['id'], 'isDefault': 0, 'status': 1, 'creater': u['username'],
         'modifier': u['username'], 'future': ''}
    fill_address(a, p)
    a['id'] = nxt('address')
    S.addresses.append(a)
    if p.get('isDefault') == '1' or len(my_addresses(u)) == 1:
        set_default(u, a)
    return ok(a, '地址添加成功')


@route('my/address/updMyAddress.do')
def update_address(p, f):
    u = user(p)
    a = own_address(u, p.get('id'))
    b = dict(a)
    fill_address(b, p)
    a.update(b, modifier=u['username'])
    if p.get('isDefault') == '1':
        set_default(u, a)
    return ok(a, '地址修改成功')


@route('my/address/delMyAddress.do')
def delete_address(p, f):
    u = user(p)
    a = own_address(u, p.get('localId'))
    S.addresses.remove(a)
    rest = my_addresses(u)
    if a['isDefault'] and rest:
        set_default(u, rest[0])
    return ok(None, '地址已删除')


@route('my/address/defMyAddress.do')
def default_address(p, f):
    u = user(p)
    set_default(u, own_address(u, p.get('localId')))
    return ok(None, '默认地址设置成功')


# ---------------------------------------------------------------- seed

def load(path):
    d = json.load(open(path, encoding='utf-8'))
    S.data, S.provinces, S.news, S.adverts = d, d['provinces'], d['news'], d['adverts']
    S.majors = dict(d['majors'])
    S.keywords = {w: len(d['keywords']) - i for i, w in enumerate(d['keywords'])}
    S.goods = [dict(g, gcode='G%04d' % g['id']) for g in d['goods']]
    S.experts = d['experts']
    S.services = {e['id'] * 100 + i + 1: (e, s[0], s[1], s[2]) for e in S.experts for i, s in enumerate(e['services'])}
    for u in d['users']:
        new_user(u['phone'], u)
    for a in d['addresses']:
        u = S.users[a['atfUserId']]
        b = {'id': nxt('address'), 'atfUserId': u['id'], 'isDefault': 0, 'status': 1, 'creater': u['username'],
             'modifier': u['username'], 'future': ''}
        fill_address(b, a)
        S.addresses.append(b)
        if a.get('isDefault') == '1':
            set_default(u, b)
    for o in d['orders']:
        u = S.users[o['user']]
        if 'service' in o:
            order = service_order(u, o['service'], o['days'])
        else:
            order = new_order(u, [goods_line(goods_by(gcode=c), n) for c, n in o['goods']],
                              own_address(u, o['address']), days_ago=o['days'])
        order['ostatus'] = o['ostatus']
    for c in d['consultations']:
        new_consult(S.users[c['user']], expert_by(uid=c['expert']), c['desc'], '', c['open'], c['days'])
    S.pics.update(['expert%d' % e['id'] for e in S.experts] + [n['pic'] for n in S.news] + [c[2] for c in d['categories']]
                  + [a['pic'] for a in S.adverts if a.get('pic')] + [n for g in S.goods for n in g['pics']])


# ---------------------------------------------------------------- HTTP

def decode(b):
    b = unquote_to_bytes(b.replace(b'+', b' '))
    try:
        return b.decode('utf-8')
    except UnicodeDecodeError:
        return b.decode('gbk', 'replace')


def parse_pairs(b, out):
    for part in b.split(b'&'):
        if part:
            k, _, v = part.partition(b'=')
            out[decode(k)] = decode(v)


def parse_multipart(body, ctype, params, files):
    m = re.search(r'boundary="?([^";]+)"?', ctype)
    if not m:
        return
    for part in body.split(b'--' + m.group(1).encode())[1:]:
        if part.startswith(b'--'):
            break
        head, _, data = part.partition(b'\r\n\r\n')
        head = head.decode('utf-8', 'replace')
        name, fname = re.search(r'[; ]name="([^"]*)"', head), re.search(r'filename="([^"]*)"', head)
        data = data[:-2] if data.endswith(b'\r\n') else data
        if name and fname:
            files[name.group(1)] = (fname.group(1), data)
        elif name:
            params[name.group(1)] = data.decode('utf-8', 'replace')


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'
    timeout = 60

    def log_message(self, fmt, *args):
        pass

    def do_GET(self):
        self.answer(b'')

    def do_POST(self):
        if 'chunked' in self.headers.get('Transfer-Encoding', ''):
            body = b''
            while True:
                size = int(self.rfile.readline().split(b';')[0].strip() or b'0', 16)
                if size == 0:
                    while self.rfile.readline() not in (b'\r\n', b'\n', b''):
                        pass
                    break
                body += self.rfile.read(size)
                self.rfile.readline()
        else:
            body = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        self.answer(body)

    def send(self, code, ctype, data):
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def answer(self, body):
        raw = self.path.encode('latin-1', 'replace')
        path_b, _, query = raw.partition(b'?')
        path = re.sub('/+', '/', decode(path_b))
        params, files = {}, {}
        parse_pairs(query, params)
        ctype = self.headers.get('Content-Type', '')
        if 'multipart/form-data' in ctype:
            parse_multipart(body, ctype, params, files)
        elif body.lstrip()[:1] == b'{':
            try:
                params.update({k: v if isinstance(v, str) else json.dumps(v) for k, v in json.loads(body).items()})
            except ValueError:
                parse_pairs(body, params)
        elif body:
            parse_pairs(body, params)
        code, ctype, out, status = 200, JSON_TYPE, b'', ''
        try:
            with S.lock:
                if path.startswith(API):
                    fn = ROUTES.get(path[len(API):])
                    result = fn(params, files) if fn else {'status': '1', 'detail': '接口不存在', 'data': None}
                    code = 200 if fn else 404
                elif path.startswith('/farm-webapi/pic/') and path[17:-4] in S.pics and path.endswith('.png'):
                    result = ('image/png', placeholder(path[17:-4]))
                elif path.startswith('/farm-webapi/upload/') and path[20:] in S.uploads:
                    data = S.uploads[path[20:]]
                    result = ('image/png' if data[:4] == b'\x89PNG' else 'image/jpeg', data)
                elif path.endswith('/w_cl.php'):
                    result = ('application/javascript;charset=UTF-8', weather_page(params).encode('utf-8'))
                else:
                    code, result = 404, ('text/plain', b'not found')
        except Fail as e:
            result = {'status': e.status, 'detail': e.detail, 'data': e.data}
        except Exception:
            log(traceback.format_exc())
            code, result = 500, {'status': '1', 'detail': '服务器错误', 'data': None}
        if isinstance(result, dict):
            status = result['status']
            out = json.dumps(result, ensure_ascii=False).encode('utf-8')
        else:
            ctype, out = result
        log('%s %s %s -> %d %s' % (self.command, self.headers.get('Host', ''), path, code, status))
        self.send(code, ctype, out)


class Server(ThreadingHTTPServer):
    daemon_threads = True
    ctx = None

    def finish_request(self, request, client_address):
        if self.ctx is None:
            return ThreadingHTTPServer.finish_request(self, request, client_address)
        request.settimeout(60)
        try:
            tls = self.ctx.wrap_socket(request, server_side=True)
        except (ssl.SSLError, OSError) as e:
            if 'EOF' not in str(e):   # the start script's port probe connects and closes
                log('TLS handshake failed: %s' % e)
            return
        try:
            ThreadingHTTPServer.finish_request(self, tls, client_address)
        finally:
            tls.close()


def main():
    ap = argparse.ArgumentParser(description=__doc__.split('\n')[0])
    ap.add_argument('--pem', required=True, help='PEM file with the private key and the certificate')
    ap.add_argument('--data', default=os.path.join(HERE, 'data.json'))
    ap.add_argument('--run', default=os.path.join(HERE, '..', '.run'), help='folder for uploaded files')
    ap.add_argument('--host', default='127.0.0.1')
    ap.add_argument('--http', type=int, default=80)
    ap.add_argument('--https', type=int, default=443)
    a = ap.parse_args()
    S.run_dir = a.run
    load(a.data)
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(a.pem)
    servers = [Server((a.host, a.http), Handler), Server((a.host, a.https), Handler)]
    servers[1].ctx = ctx
    for s in servers:
        threading.Thread(target=s.serve_forever, daemon=True).start()
    log('stand-in backend listening on %s:%d (http) and :%d (https)' % (a.host, a.http, a.https))
    threading.Event().wait()


if __name__ == '__main__':
    main()
