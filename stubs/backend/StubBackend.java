/*
 * Stand-in for the app's servers: the H platform (/h-api/), the BD platform (/bd-api/) and the pay
 * server (/pay/), which in reality command vehicle terminals and take payments. It listens on
 * 127.0.0.1 only, reads the form field "param" as JSON, and answers JSON with errcode (0 = ok) and
 * msg plus the members the app's response beans read, computed from the state in State (seeded
 * from /backend/seed.json). Commands take effect at once; orders stay unpaid; SMS codes are
 * written to this server's log instead of being sent.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import backend.State.*;

public class StubBackend {
    interface Route { Map<String, Object> call(JsonObject q); }

    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter MD = DateTimeFormatter.ofPattern("MM-dd");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final State st = new State();
    private final Map<String, Route> routes = new HashMap<>();
    private final Random random = new Random();
    private int orderSeq;

    private StubBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        hRoutes();
        bdRoutes();
        payRoutes();
    }

    public static StubBackend start(int port) {
        try {
            StubBackend b = new StubBackend(port);
            b.server.start();
            return b;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("stub back end on http://127.0.0.1:" + port + "/ (h-api, bd-api, pay)");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), form = read(ex.getRequestBody()), json;
        Route r = routes.get(path);
        synchronized (st) { // answers are serialized under the lock, as they hold live state
            json = GSON.toJson(answer(r, form, path));
        }
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(r == null ? 404 : 200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private Map<String, Object> answer(Route r, String form, String path) {
        try {
            JsonObject q = param(form);
            System.out.println(path + " " + q);
            return r == null ? err(404, "没有该接口") : r.call(q);
        } catch (Fail f) {
            return err(f.code, f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return err(500, "请求参数错误");
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The form field "param" as a JSON object (empty when absent). */
    private static JsonObject param(String form) {
        for (String pair : form.split("&")) {
            if (pair.startsWith("param=")) {
                try {
                    JsonObject o = GSON.fromJson(URLDecoder.decode(pair.substring(6), "UTF-8"), JsonObject.class);
                    if (o != null) return o;
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return new JsonObject();
    }

    private static String s(JsonObject q, String key) {
        JsonElement e = q.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String need(JsonObject q, String key, String msg) {
        String v = s(q, key);
        if (v == null || v.trim().isEmpty()) throw new Fail(1, msg);
        return v.trim();
    }

    private static double num(String v, String msg) {
        try {
            return Double.parseDouble(v);
        } catch (RuntimeException e) {
            throw new Fail(1, msg);
        }
    }

    private static LocalDate day(JsonObject q) {
        String d = need(q, "date", "请选择日期");
        try {
            return LocalDate.parse(d.substring(0, Math.min(10, d.length())), State.DAY);
        } catch (RuntimeException e) {
            throw new Fail(1, "日期格式不正确");
        }
    }

    private static Map<String, Object> ok(String msg, Object... kv) {
        Map<String, Object> m = err(0, msg);
        m.putAll(obj(kv));
        return m;
    }

    private static Map<String, Object> err(int code, String msg) {
        return obj("errcode", code, "msg", msg);
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Numbers as text, always with a decimal point. */
    private static String f(String pattern, double v) {
        return String.format(Locale.ROOT, pattern, v);
    }

    private static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    /** The H car named by objectId, terminalNum or (failing those) the plate. */
    private Car hCar(JsonObject q) {
        for (String k : new String[]{"objectId", "terminalNum", "vehicleNum", "carNo"}) {
            if (s(q, k) != null && !s(q, k).isEmpty()) return st.car(s(q, k));
        }
        throw new Fail(1, "车辆不存在");
    }

    /** The BD account's car, refused unless usernum/password match. */
    private Car bdCar(JsonObject q) {
        return st.car(st.login(s(q, "usernum"), s(q, "password"), "BD").cars.get(0));
    }

    private void route(String path, Route r) {
        routes.put(path, r);
    }

    private Map<String, Object> funcList(Car c) {
        return ok("成功", "total", c.funcList.size(), "funcList", c.funcList);
    }

    /** Arms, disarms or runs another listed command at once and records its result. */
    private Map<String, Object> control(Car c, String code, String armCode, String disarmCode) {
        if (!c.online) {
            st.command(c, code, "设备离线,执行失败");
            throw new Fail(1, "设备离线");
        }
        if (code.equals(armCode) || code.equals(disarmCode)) {
            c.armed = code.equals(armCode);
            st.command(c, code, c.armed ? "设防成功" : "解防成功");
        } else if (c.func(code) != null) {
            st.command(c, code, "执行成功");
        } else {
            throw new Fail(1, "不支持该指令");
        }
        return ok("指令发送成功");
    }

    private static String guardStatus(Car c) {
        return c.armed ? "已设防" : "未设防";
    }

    /** Daily kilometres of the last five days, oldest first. */
    private Map<String, Object> driving(Car c) {
        List<Object> list = new ArrayList<>();
        for (int i = 4; i >= 0; i--) {
            LocalDate d = st.today.minusDays(i);
            list.add(obj("driveDate", MD.format(d), "totalMile", (int) Math.round(st.kmOn(c, d))));
        }
        return ok("成功", "dirvingList", list);
    }

    private void needObd(Car c, String code) {
        if (c.func(code) == null) throw new Fail(1, "该设备不支持OBD");
        if (!c.online) throw new Fail(1, "设备离线");
    }

    private double obd(Car c, String key) {
        Double v = c.obd == null ? null : c.obd.get(key);
        boolean running = c.acc || c.speed > 0;
        return v == null || (!running && (key.equals("rpm") || key.equals("instantOil"))) ? 0 : v;
    }

    private Map<String, Object> setMode(Car c, String mode) {
        if (!Arrays.asList("SMART", "SAFE", "CLOSE").contains(mode)) throw new Fail(1, "报警模式不正确");
        c.alarmMode = mode;
        return ok("报警模式设置成功");
    }

    private int speedLimit(String v) {
        int max = (int) num(v, "请输入正确的速度");
        if (max <= 0 || max > 250) throw new Fail(1, "请输入正确的速度");
        return max;
    }

    private Map<String, Object> mileage(Car c, JsonObject q) {
        double m = num(s(q, "newMileage"), "请输入正确的里程");
        if (m < 0) throw new Fail(1, "请输入正确的里程");
        c.mileage = m;
        return ok("里程修正成功");
    }

    // ---------------------------------------------------------------- H platform

    private void hRoutes() {
        String h = "/h-api/";
        route(h + "update/get", q -> ok("成功", "version", st.seed.update.get("version"), "url", st.seed.update.get("url")));
        route(h + "mobile/plamform", q -> ok("成功", "plamform", st.login(s(q, "username"), s(q, "password"), null).platform));
        route(h + "h/login", q -> {
            Account a = st.login(s(q, "username"), s(q, "password"), "H");
            Car c = st.firstCar(a);
            return ok("登录成功", "vehiclegroup", a.vehiclegroup, "carLicenseNum", c.plate,
                    "carOwnerName", c.owner, "objectId", c.id);
        });
        route(h + "h/login/group", q -> {
            Account a = st.login(s(q, "username"), s(q, "password"), "H");
            if (a.groups == null) throw new Fail(1, "该账号不是集团账号");
            List<Object> groups = new ArrayList<>();
            for (State.Group g : a.groups) {
                List<Object> cars = new ArrayList<>();
                for (String id : g.cars) {
                    Car c = st.car(id);
                    cars.add(obj("carLicenseNum", c.plate, "carOwnerName", c.owner, "objectId", c.id));
                }
                groups.add(obj("groupName", g.name, "carList", cars));
            }
            return ok("成功", "groupList", groups);
        });
        route(h + "login/log/post", q -> {
            Car c = hCar(q);
            System.out.println("login log: " + c.id + " ip=" + s(q, "ip") + " " + s(q, "phoneType"));
            return ok("登录日志已记录");
        });
        route(h + "h/status", q -> {
            Car c = hCar(q);
            return ok("成功", "carStatus", !c.online ? "未上线" : c.speed > 0 ? "行驶" : "静止");
        });
        route(h + "h/location/last", q -> {
            Car c = hCar(q);
            int guard = !c.online ? 0 : c.speed > 0 ? (c.armed ? 1 : 3) : (c.armed ? 4 : 6);
            return ok("成功", "lat", c.lat, "lon", c.lon, "mileage", f("%.1f", c.mileage),
                    "vol", c.vol, "guard", guard, "guard_status", guardStatus(c));
        });
        route(h + "client/control/func", q -> funcList(st.car(need(q, "terminalNum", "终端号不能为空"))));
        route(h + "h/client/control", q -> control(hCar(q), need(q, "code", "指令不能为空"), "SETALARMON", "SETALARMOFF"));
        route(h + "h/mileage/put", q -> mileage(hCar(q), q));
        route(h + "h/client/info", q -> {
            Car c = hCar(q);
            boolean valid = !c.endDate.isBefore(st.today);
            return ok(valid ? "服务正常" : "服务已到期,请续费使用", "car_owner_name", c.owner, "car_license_num", c.plate,
                    "terminal_num", c.id, "engin_num", c.engineNum, "service_end_time", State.DAY.format(c.endDate),
                    "veh_team", c.vehTeam);
        });
        route(h + "h/overspeed/get", q -> {
            Car c = hCar(q);
            return ok("成功", "speedMax", c.speedMax, "speedMin", c.speedMin);
        });
        route(h + "h/overspeed/post", q -> {
            Car c = hCar(q);
            c.speedMax = speedLimit(s(q, "max"));
            c.speedMin = s(q, "min") == null ? 0 : (int) num(s(q, "min"), "请输入正确的速度");
            return ok("超速报警设置成功");
        });
        route(h + "h/alarm/mode/get", q -> ok("成功", "mode", hCar(q).alarmMode));
        route(h + "h/alarm/mode/post", q -> setMode(hCar(q), s(q, "mode")));
        route(h + "h/alarm/daily", q -> {
            Car c = hCar(q);
            LocalDate d = day(q);
            List<Object> list = new ArrayList<>();
            for (Alarm a : c.alarmList) {
                if (a.t.toLocalDate().equals(d)) {
                    list.add(obj("alarm_type", a.type, "alarm_time", State.TIME.format(a.t), "lat", a.lat, "lon", a.lon));
                }
            }
            if (list.isEmpty()) throw new Fail(1, "当日无报警信息");
            return ok("成功", "alarm_list", list);
        });
        route(h + "h/location/history/daily", q -> {
            Car c = hCar(q);
            List<Object> segs = new ArrayList<>();
            for (List<Point> seg : st.segments(c, day(q))) {
                List<Object> locs = new ArrayList<>();
                for (Point p : seg) {
                    locs.add(obj("lat", p.lat, "lon", p.lon, "direct", p.dir, "speed", p.speed,
                            "gpsTime", State.TIME.format(p.t), "rcvTime", State.TIME.format(p.t.plusSeconds(3))));
                }
                LocalDateTime first = seg.get(0).t, last = seg.get(seg.size() - 1).t;
                long min = java.time.Duration.between(first, last).toMinutes();
                segs.add(obj("startTime", HM.format(first),
                        "duration", (min >= 60 ? min / 60 + "小时" : "") + min % 60 + "分钟",
                        "totalMile", round1(State.km(seg)), "locList", locs));
            }
            return ok("成功", "locationList", segs);
        });
        route(h + "h/driving/get", q -> driving(hCar(q)));
        route(h + "h/obd/get", q -> {
            Car c = hCar(q);
            needObd(c, "HOBD");
            return ok("成功", "vol", c.vol, "engineLoad", obd(c, "engineLoad"), "errorNum", (int) obd(c, "errorNum"),
                    "instantOil", obd(c, "instantOil"), "mil", round1(st.kmOn(c, st.today)), "totalMil", c.mileage,
                    "avgOil", obd(c, "avgOil"), "speed", (int) c.speed, "speedDown", (int) obd(c, "speedDown"),
                    "speedUp", (int) obd(c, "speedUp"), "rpm", (int) obd(c, "rpm"), "throttle", obd(c, "throttle"),
                    "temp", (int) obd(c, "temp"));
        });
        route(h + "h/package/get", q -> {
            String team = need(q, "veh_team", "未找到套餐");
            boolean known = false;
            for (Car c : st.seed.cars) known |= team.equals(c.vehTeam);
            if (!known) throw new Fail(1, "未找到套餐");
            List<Object> list = new ArrayList<>();
            for (Pkg p : st.seed.packages.get("H")) {
                list.add(obj("packageName", p.name, "price", f("%.2f", p.price), "serviceyear", p.serviceYears + "",
                        "cardyear", p.cardYears + "", "insuranceyear", p.insuranceYears + "", "remark", p.remark, "checked", false));
            }
            return ok("成功", "packageList", list);
        });
        route(h + "h/pay/history", q -> {
            Car c = hCar(q);
            List<Object> list = new ArrayList<>();
            for (Order o : st.orders) if (o.carId.equals(c.id)) list.add(0, o);
            return ok("成功", "payList", list);
        });
        route(h + "poi/get", q -> {
            List<Object> list = new ArrayList<>();
            for (String id : st.car(need(q, "objectId", "车辆不存在")).stars) list.add(obj("poiId", id));
            return ok("成功", "poiList", list);
        });
        route(h + "poi/post", q -> {
            Car c = st.car(need(q, "client_id", "车辆不存在"));
            String poi = need(q, "poi_id", "请选择维修点");
            c.stars.remove(poi);
            if ("1".equals(s(q, "star"))) {
                c.stars.add(poi);
                return ok("收藏成功");
            }
            return ok("已取消收藏");
        });
        route(h + "h/fence/get", q -> ok("成功", "area", hCar(q).areas));
        route(h + "h/fence/post", q -> {
            Car c = hCar(q);
            Area a = new Area();
            int max = 0;
            for (Area x : c.areas) max = Math.max(max, Integer.parseInt(x.id));
            a.id = String.valueOf(max + 1);
            a.areaName = need(q, "areaName", "区域名称不能为空");
            a.lat = num(s(q, "lat"), "位置不正确");
            a.lon = num(s(q, "lon"), "位置不正确");
            a.radius = (int) num(s(q, "radius"), "半径不正确");
            if (a.radius <= 0) throw new Fail(1, "半径不正确");
            c.areas.add(a);
            return ok("区域添加成功");
        });
        route(h + "h/fence/del", q -> {
            Car c = hCar(q);
            Area a = area(c, s(q, "areaId"));
            c.areas.remove(a);
            if (a.id.equals(c.boundArea)) c.boundArea = "";
            return ok("区域删除成功", "area", c.areas);
        });
        route(h + "h/fence/bind/get", q -> {
            Car c = hCar(q);
            String name = "";
            for (Area a : c.areas) if (a.id.equals(c.boundArea)) name = a.areaName;
            return ok("成功", "areaId", c.boundArea, "areaName", name);
        });
        route(h + "h/fence/bind/post", q -> {
            Car c = hCar(q);
            c.boundArea = area(c, s(q, "areaId")).id;
            return ok("绑定成功");
        });
        route(h + "h/fence/bind/del", q -> {
            Car c = hCar(q);
            if (!c.boundArea.equals(s(q, "areaId"))) throw new Fail(1, "未绑定该区域");
            c.boundArea = "";
            return ok("解绑成功");
        });
        route(h + "h/advice/post", q -> {
            String content = need(q, "content", "反馈内容不能为空");
            st.advices.add(s(q, "username") + "/" + s(q, "terminalNum") + ": " + content);
            System.out.println("advice: " + st.advices.get(st.advices.size() - 1));
            return ok("提交成功,感谢您的反馈");
        });
    }

    private static Area area(Car c, String id) {
        for (Area a : c.areas) if (a.id.equals(id)) return a;
        throw new Fail(1, "区域不存在");
    }

    // ---------------------------------------------------------------- BD platform

    private void bdRoutes() {
        String b = "/bd-api/";
        route(b + "bd/login", q -> {
            Account a = st.login(s(q, "username"), s(q, "password"), "BD");
            Car c = st.car(a.cars.get(0));
            return ok("登录成功", "cid", c.id, "ccarid", c.plate, "cowner", c.owner, "activated", a.activated);
        });
        route(b + "bd/info/get", q -> {
            Car c = bdCar(q);
            return ok("成功", "cid", c.id, "cname", c.owner, "cowner", c.owner, "ccarid", c.plate, "clink", c.phone,
                    "cendtime", State.DAY.format(c.endDate), "czhuangtai", c.online ? 1 : 0, "etype", c.etype,
                    "ecolor", c.color, "brands", c.brand);
        });
        route(b + "bd/location/last", q -> {
            Car c = bdCar(q);
            double[] wgs = State.bdToWgs(c.lat, c.lon);
            String guard = (c.speed > 0 ? "1" : "0") + (c.armed ? "1" : "0") + (c.armed && c.acc ? "1" : "0");
            return ok("成功", "lat", f("%.6f", wgs[0]), "lng", f("%.6f", wgs[1]),
                    "blat", String.valueOf(c.lat), "blng", String.valueOf(c.lon), "mileage", c.mileage, "vol", c.vol,
                    "guardCode", guard, "guardStatus", guardStatus(c));
        });
        route(b + "bd/control/func", q -> {
            Car c = st.car(need(q, "terminalNum", "终端号不能为空"));
            if (s(q, "password") != null && !st.owner(c).password.equals(s(q, "password"))) throw new Fail(2, "密码错误");
            return funcList(c);
        });
        route(b + "bd/client/control", q -> control(bdCar(q), need(q, "code", "指令不能为空"), "S12", "S13"));
        route(b + "bd/mileage/put", q -> mileage(bdCar(q), q));
        route(b + "bd/overspeed/get", q -> ok("成功", "returnmsg", String.valueOf(bdCar(q).speedMax)));
        route(b + "bd/overspeed/post", q -> {
            Car c = bdCar(q);
            c.speedMax = speedLimit(s(q, "speed"));
            return ok("超速报警设置成功");
        });
        route(b + "bd/alarm/mode/get", q -> ok("成功", "mode", bdCar(q).alarmMode));
        route(b + "bd/alarm/mode/put", q -> setMode(bdCar(q), s(q, "mode")));
        route(b + "bd/alarm/daily", q -> {
            Car c = st.car(need(q, "cid", "设备不存在"));
            LocalDate d = day(q);
            List<Object> list = new ArrayList<>();
            for (Alarm a : c.alarmList) {
                if (a.t.toLocalDate().equals(d)) {
                    double[] wgs = State.bdToWgs(a.lat, a.lon);
                    list.add(obj("atype", a.type, "lat", f("%.6f", wgs[0]), "lng", f("%.6f", wgs[1]),
                            "createtime", State.TIME.format(a.t)));
                }
            }
            if (list.isEmpty()) throw new Fail(1, "当日无报警信息");
            return ok("成功", "alarmList", list);
        });
        route(b + "bd/location/history", q -> {
            Car c = st.car(need(q, "cid", "设备不存在"));
            List<Object> locs = new ArrayList<>();
            for (Point p : st.pointsOn(c, day(q))) {
                locs.add(obj("blat", p.lat, "blng", p.lon, "speed", (int) p.speed, "time", State.TIME.format(p.t)));
            }
            return ok("成功", "locList", locs);
        });
        route(b + "bd/driving/get", q -> driving(bdCar(q)));
        route(b + "bd/obd", q -> {
            Car c = bdCar(q);
            needObd(c, "BDOBD");
            return ok("成功", "c1", c.vol, "c2", String.valueOf((int) obd(c, "rpm")), "c3", String.valueOf((int) c.speed),
                    "c4", obd(c, "throttle"), "c5", obd(c, "engineLoad"), "c6", String.valueOf((int) obd(c, "temp")),
                    "c7", obd(c, "instantOil"), "c8", obd(c, "avgOil"), "c9", round1(st.kmOn(c, st.today)),
                    "c10", String.valueOf(c.mileage), "c13", String.valueOf((int) obd(c, "errorNum")),
                    "c14", String.valueOf((int) obd(c, "speedUp")), "c15", String.valueOf((int) obd(c, "speedDown")));
        });
        route(b + "bd/packages/get", q -> {
            bdCar(q);
            List<Object> list = new ArrayList<>();
            for (Pkg p : st.seed.packages.get("BD")) {
                list.add(obj("pname", p.name, "pprice", p.price, "pclimit", p.serviceYears, "simlimit", p.cardYears,
                        "insurlimit", p.insuranceYears, "equname", p.remark, "checked", false));
            }
            return ok("成功", "items", list);
        });
        route(b + "bd/password/put", q -> {
            Account a = st.owner(st.car(need(q, "cid", "设备不存在")));
            if (!a.password.equals(s(q, "oldPassword"))) throw new Fail(2, "密码错误");
            a.password = need(q, "newPassword", "新密码不能为空");
            return ok("密码修改成功");
        });
        route(b + "bd/sms/send/get", q -> {
            String mobile = need(q, "mobile", "手机号不能为空");
            if (!mobile.matches("1\\d{10}")) throw new Fail(1, "手机号格式不正确");
            String key = mobile + "|" + st.today;
            int sent = st.smsSent.containsKey(key) ? st.smsSent.get(key) : 0;
            if (sent >= st.seed.smsDailyLimit) throw new Fail(1, "今日验证码发送次数已用完");
            String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
            st.smsSent.put(key, sent + 1);
            st.smsCodes.put(mobile, code);
            System.out.println("SMS code for " + mobile + ": " + code);
            return ok("成功", "data", "验证码已发送");
        });
        route(b + "bd/sms/count/get", q -> {
            Integer sent = st.smsSent.get(need(q, "mobile", "手机号不能为空") + "|" + st.today);
            return ok("成功", "data", st.seed.smsDailyLimit - (sent == null ? 0 : sent));
        });
        route(b + "bd/sms/bind/put", q -> {
            String mobile = need(q, "mobile", "手机号不能为空");
            String code = st.smsCodes.get(mobile);
            if (code == null || !code.equals(s(q, "vercode"))) throw new Fail(1, "验证码错误");
            Car c = st.car(need(q, "cid", "设备不存在"));
            Account a = st.owner(c);
            if (!a.password.equals(s(q, "oldPassword"))) throw new Fail(2, "密码错误");
            a.password = need(q, "newPassword", "新密码不能为空");
            st.smsCodes.remove(mobile);
            c.phone = mobile;
            boolean was = a.activated;
            a.activated = true;
            return ok(was ? "手机绑定成功" : "激活成功,请使用新密码登录");
        });
        route(b + "bd/fence/get", q -> {
            Fence f = st.car(need(q, "cid", "设备不存在")).fence;
            return f == null ? ok("尚未设置围栏", "exist", false)
                    : ok("成功", "exist", true, "lat", f.lat, "lng", f.lng, "radius", f.radius, "status", f.status);
        });
        route(b + "bd/fence/put", q -> {
            Car c = st.car(need(q, "cid", "设备不存在"));
            Fence f = new Fence();
            f.lat = num(s(q, "lat"), "位置不正确");
            f.lng = num(s(q, "lng"), "位置不正确");
            f.radius = (int) num(s(q, "radius"), "半径不正确");
            f.status = "on".equals(s(q, "status")) ? "on" : "off";
            if (f.radius <= 0) throw new Fail(1, "半径不正确");
            c.fence = f;
            return ok("on".equals(f.status) ? "围栏已开启" : "围栏已保存(未开启)");
        });
        route(b + "bd/fence/del", q -> {
            Car c = st.car(need(q, "cid", "设备不存在"));
            if (c.fence == null) throw new Fail(1, "尚未设置围栏");
            c.fence = null;
            return ok("围栏已删除");
        });
    }

    // ---------------------------------------------------------------- pay server

    private void payRoutes() {
        route("/pay/wechatpay", q -> {
            Order o = order(q);
            Map<String, String> w = st.seed.wechat;
            TreeMap<String, Object> f = new TreeMap<>();
            f.put("appid", w.get("appid"));
            f.put("partnerid", w.get("partnerid"));
            // The prepayid is built locally from the order id; with WeChat Pay it comes from
            // WeChat's unified-order call.
            f.put("prepayid", "wx" + o.orderId);
            f.put("package", "Sign=WXPay");
            f.put("noncestr", md5(o.orderId + System.nanoTime()));
            f.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Object> e : f.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            f.put("sign", md5(sb + "key=" + w.get("key")).toUpperCase());
            Map<String, Object> out = ok("下单成功", "orderId", o.orderId, "amount", o.amount);
            out.putAll(f);
            return out;
        });
        route("/pay/alipay", q -> {
            Order o = order(q);
            try {
                String biz = GSON.toJson(obj("out_trade_no", o.orderId, "total_amount", o.amount,
                        "subject", o.packageName, "product_code", "QUICK_MSECURITY_PAY"));
                String unsigned = "app_id=" + st.seed.alipay.get("appid") + "&biz_content=" + URLEncoder.encode(biz, "UTF-8")
                        + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                        + URLEncoder.encode(o.payTime, "UTF-8") + "&version=1.0";
                // The sign is an MD5 hex digest of the unsigned string, whereas Alipay's RSA2 sign
                // type is an RSA signature over SHA-256.
                return ok("下单成功", "result", unsigned + "&sign=" + md5(unsigned), "orderId", o.orderId);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Creates an unpaid order for the car and package named in the request. */
    private Order order(JsonObject q) {
        boolean bd = "BD".equals(s(q, "palm"));
        Car c = bd ? st.car(st.login(s(q, "objectId"), s(q, "password"), "BD").cars.get(0)) : hCar(q);
        String name = need(q, "packageName", "请选择套餐");
        Pkg pkg = null;
        for (Pkg p : st.seed.packages.get(bd ? "BD" : "H")) if (p.name.equals(name)) pkg = p;
        if (pkg == null) throw new Fail(1, "套餐不存在");
        Order o = new Order();
        LocalDateTime now = LocalDateTime.now();
        o.orderId = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(now) + String.format(Locale.ROOT, "%04d", ++orderSeq);
        o.carId = c.id;
        o.packageName = pkg.name;
        o.amount = f("%.2f", pkg.price);
        o.payType = s(q, "payType");
        o.payTime = State.TIME.format(now);
        st.orders.add(o);
        System.out.println("order " + o.orderId + " " + c.id + " " + o.packageName + " " + o.amount + " 未支付");
        return o;
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format(Locale.ROOT, "%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
