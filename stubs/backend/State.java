/*
 * Stand-in for the data held by the app's servers (the H platform, the BD platform and the pay
 * server, which command real vehicle terminals): accounts, cars and their tracks, alarms,
 * commands, fences and orders, kept in memory and seeded from /backend/seed.json. Seed dates are
 * day offsets, rebased to the day the server starts, so "today" always has data.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class State {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A refusal: the route answers errcode/msg. */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    static class Account { String username, password, platform; int vehiclegroup; boolean activated = true; List<Group> groups; List<String> cars; }
    static class Group { String name; List<String> cars; }
    static class Area { String id, areaName; double lat, lon; int radius; }
    static class Fence { double lat, lng; int radius; String status; }
    static class Func { String buttonCode, buttonName, ret = "", operationTime = ""; }
    static class Pkg { String name, remark; double price; int serviceYears, cardYears, insuranceYears; }
    static class Point { LocalDateTime t; double lat, lon, speed; int dir; }
    static class Alarm { LocalDateTime t; String type; double lat, lon; }

    /** An order made by a pay route; it stays unpaid. */
    static class Order { String orderId, payTime, amount, packageName, payType, status = "未支付"; transient String carId; }

    static class Car {
        String id, platform, plate, owner, phone = "", engineNum, vehTeam, color, brand, track, alarmMode = "SMART", boundArea = "";
        int etype, endDays, direct, speedMax = 120, speedMin = 0;
        boolean online = true, armed, acc;
        double lat, lon, speed, vol, mileage;
        Map<String, Double> obd;
        List<JsonArray> alarms, funcs;
        List<Area> areas = new ArrayList<>();
        Fence fence;
        List<String> stars = new ArrayList<>();
        transient List<Point> points = new ArrayList<>();
        transient List<Alarm> alarmList = new ArrayList<>();
        transient List<Func> funcList = new ArrayList<>();
        transient LocalDate endDate;

        Func func(String code) {
            for (Func f : funcList) if (f.buttonCode.equals(code)) return f;
            return null;
        }
    }

    static class Seed {
        List<Account> accounts;
        List<Car> cars;
        Map<String, List<JsonArray>> tracks;
        Map<String, String> funcNames, update, wechat, alipay;
        Map<String, List<Pkg>> packages;
        int smsDailyLimit;
    }

    final Seed seed;
    final LocalDate today = LocalDate.now();
    final List<Order> orders = new ArrayList<>();
    final Map<String, Integer> smsSent = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final List<String> advices = new ArrayList<>();

    State() {
        seed = new Gson().fromJson(new InputStreamReader(
                State.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8), Seed.class);
        for (Car c : seed.cars) {
            c.endDate = today.plusDays(c.endDays);
            for (JsonArray a : seed.tracks.get(c.track)) {
                Point p = new Point();
                p.t = at(a.get(0).getAsInt(), a.get(1).getAsString());
                p.lat = a.get(2).getAsDouble();
                p.lon = a.get(3).getAsDouble();
                p.speed = a.get(4).getAsDouble();
                p.dir = a.get(5).getAsInt();
                c.points.add(p);
            }
            for (JsonArray a : c.alarms) {
                Alarm al = new Alarm();
                al.t = at(a.get(0).getAsInt(), a.get(1).getAsString());
                al.type = a.get(2).getAsString();
                al.lat = a.get(3).getAsDouble();
                al.lon = a.get(4).getAsDouble();
                c.alarmList.add(al);
            }
            for (JsonArray a : c.funcs) {
                Func f = new Func();
                f.buttonCode = a.get(0).getAsString();
                f.buttonName = name(f.buttonCode);
                if (a.size() > 2) {
                    f.ret = a.get(1).getAsString();
                    f.operationTime = TIME.format(at(a.get(2).getAsInt(), a.get(3).getAsString()));
                }
                c.funcList.add(f);
            }
        }
    }

    /** [days before today, "HH:mm:ss"] as a time. */
    LocalDateTime at(int daysAgo, String time) {
        return LocalDateTime.of(today.minusDays(daysAgo), LocalTime.parse(time));
    }

    String name(String code) {
        String n = seed.funcNames.get(code);
        return n == null ? code : n;
    }

    /** The account, refused unless the password is its own. */
    Account login(String username, String password, String platform) {
        Account a = null;
        for (Account x : seed.accounts) if (x.username.equals(username)) a = x;
        if (a == null || platform != null && !platform.equals(a.platform)) throw new Fail(1, "用户不存在");
        if (!a.password.equals(password)) throw new Fail(2, "密码错误");
        return a;
    }

    /** A car by its terminal number (H object id, BD cid) or its plate. */
    Car car(String key) {
        for (Car c : seed.cars) if (c.id.equals(key) || c.plate.equals(key)) return c;
        throw new Fail(1, "车辆不存在");
    }

    Car firstCar(Account a) {
        return car(a.groups != null ? a.groups.get(0).cars.get(0) : a.cars.get(0));
    }

    Account owner(Car c) {
        for (Account a : seed.accounts) if (a.cars != null && a.cars.contains(c.id)) return a;
        throw new Fail(1, "用户不存在");
    }

    /** Records a command's result in the car's function list (a new entry for a new code). */
    void command(Car c, String code, String ret) {
        Func f = c.func(code);
        if (f == null) {
            f = new Func();
            f.buttonCode = code;
            f.buttonName = name(code);
            c.funcList.add(f);
        }
        f.ret = ret;
        f.operationTime = TIME.format(LocalDateTime.now());
    }

    List<Point> pointsOn(Car c, LocalDate day) {
        List<Point> out = new ArrayList<>();
        for (Point p : c.points) if (p.t.toLocalDate().equals(day)) out.add(p);
        return out;
    }

    /** A day's points split where the terminal was silent for over ten minutes. */
    List<List<Point>> segments(Car c, LocalDate day) {
        List<List<Point>> segs = new ArrayList<>();
        Point last = null;
        for (Point p : pointsOn(c, day)) {
            if (last == null || p.t.isAfter(last.t.plusMinutes(10))) segs.add(new ArrayList<Point>());
            segs.get(segs.size() - 1).add(p);
            last = p;
        }
        return segs;
    }

    static double km(List<Point> seg) {
        double sum = 0;
        for (int i = 1; i < seg.size(); i++) {
            sum += haversine(seg.get(i - 1).lat, seg.get(i - 1).lon, seg.get(i).lat, seg.get(i).lon);
        }
        return sum;
    }

    double kmOn(Car c, LocalDate day) {
        double sum = 0;
        for (List<Point> seg : segments(c, day)) sum += km(seg);
        return sum;
    }

    static double haversine(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** BD-09 to WGS-84 (through GCJ-02; the last step is the usual one-pass inverse). */
    static double[] bdToWgs(double lat, double lon) {
        double x = lon - 0.0065, y = lat - 0.006, xPi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        double gLat = z * Math.sin(theta), gLon = z * Math.cos(theta);
        double[] shifted = wgsToGcj(gLat, gLon);
        return new double[]{2 * gLat - shifted[0], 2 * gLon - shifted[1]};
    }

    static double[] wgsToGcj(double lat, double lon) {
        double a = 6378245.0, ee = 0.00669342162296594323, x = lon - 105.0, y = lat - 35.0, pi = Math.PI;
        double common = (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x)) + common
                + (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x)) + common
                + (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * pi, magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * pi);
        dLon = (dLon * 180.0) / (a / sqrtMagic * Math.cos(radLat) * pi);
        return new double[]{lat + dLat, lon + dLon};
    }
}
