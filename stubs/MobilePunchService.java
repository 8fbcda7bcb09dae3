/*
 * Stand-in for the company's SOAP time-clock web service, which can't be had here. It answers
 * POST /webservices/v2/mobilepunch.asmx on 127.0.0.1 for every operation the app calls, working on
 * state it holds, seeded from a plain data file (service-data.txt beside this file): it checks the
 * service key and the user, signs in, records punches and time-off requests, computes hours worked
 * from the recorded In/Out punches and lists schedule items from weekly schedules.
 *
 * Start it with one command, no build:  java stubs/MobilePunchService.java [port] [data file]
 * (port 8085 and stubs/service-data.txt by default). Tests start it in-process on port 0.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MobilePunchService {

    public static final String PATH = "/webservices/v2/mobilepunch.asmx";
    /** The service's date-time format, as the app sends and reads it. */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /** A request the service refuses; it answers a SOAP fault with HTTP 500. */
    static class Fault extends Exception {
        Fault(String reason) {
            super(reason);
        }
    }

    private String mServiceKey;
    /** Each employee: company, login, password, userId, first, last, number, timeZone. */
    private final List<Map<String, String>> mEmployees = new ArrayList<>();
    /** Labor level id to name, and each level's details: id, description, code. */
    private final Map<Integer, String> mLaborLevels = new TreeMap<>();
    private final Map<Integer, List<String[]>> mLaborLevelDetails = new TreeMap<>();
    /** Pay type id to description. */
    private final Map<String, String> mBenefitTypes = new LinkedHashMap<>();
    /** Weekly schedules: userId, day of week, start, stop. */
    private final List<String[]> mSchedules = new ArrayList<>();
    /** Every punch recorded, with the fields of its request (userid, punch_type, ...). */
    public final List<Map<String, String>> punches = Collections.synchronizedList(new ArrayList<>());
    /** Every time-off request accepted, with the fields of its request. */
    public final List<Map<String, String>> timeOffRequests = Collections.synchronizedList(new ArrayList<>());
    /** The operation of every SOAP request received, in order, answered or refused. */
    public final List<String> operations = Collections.synchronizedList(new ArrayList<>());

    private HttpServer mServer;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        String data = new String(Files.readAllBytes(Paths.get(args.length > 1 ? args[1] : "stubs/service-data.txt")),
                StandardCharsets.UTF_8);
        MobilePunchService service = new MobilePunchService(data);
        service.start(port);
        System.out.println("SOAP stand-in listening on http://127.0.0.1:" + service.port() + PATH);
    }

    /**
     * Reads the data file's text: one record a line, fields separated by '|', '#' starts a comment.
     */
    public MobilePunchService(String data) {
        for (String line : data.split("\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "key":
                    mServiceKey = f[1];
                    break;
                case "employee":
                    Map<String, String> e = new LinkedHashMap<>();
                    String[] names = {"company", "login", "password", "userId", "first", "last", "number", "timeZone"};
                    for (int i = 0; i < names.length; i++) {
                        e.put(names[i], f[i + 1]);
                    }
                    mEmployees.add(e);
                    break;
                case "laborlevel":
                    mLaborLevels.put(Integer.parseInt(f[1]), f[2]);
                    mLaborLevelDetails.putIfAbsent(Integer.parseInt(f[1]), new ArrayList<>());
                    break;
                case "detail":
                    mLaborLevelDetails.get(Integer.parseInt(f[1])).add(new String[]{f[2], f[3], f[4]});
                    break;
                case "benefit":
                    mBenefitTypes.put(f[1], f[2]);
                    break;
                case "schedule":
                    mSchedules.add(new String[]{f[1], f[2], f[3], f[4]});
                    break;
                case "punch":
                    // A punch recorded earlier: user, type, days before today, time of day.
                    Map<String, String> p = new LinkedHashMap<>();
                    p.put("userid", f[1]);
                    p.put("punch_type", f[2]);
                    p.put("transaction_time", TIME.format(LocalDate.now().minusDays(Integer.parseInt(f[3]))
                            .atTime(LocalTime.parse(f[4]))));
                    punches.add(p);
                    break;
                default:
                    throw new IllegalArgumentException("unknown record: " + line);
            }
        }
    }

    /** Listens on 127.0.0.1 at the port (0 picks a free one). */
    public void start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext(PATH, this::handle);
        mServer.start();
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                throw new Fault("POST a SOAP 1.2 envelope");
            }
            Element operation = parseOperation(exchange.getRequestBody());
            operations.add(operation.getLocalName());
            Map<String, String> params = new LinkedHashMap<>();
            for (Node n = operation.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    params.put(n.getLocalName(), n.getTextContent());
                }
            }
            String name = operation.getLocalName();
            body = envelope("<" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>"
                    + answer(name, params) + "</" + name + "Result></" + name + "Response>");
        } catch (Fault f) {
            status = 500;
            body = envelope("<soap:Fault><soap:Code><soap:Value>soap:Sender</soap:Value></soap:Code>"
                    + "<soap:Reason><soap:Text xml:lang=\"en\">" + xml(f.getMessage())
                    + "</soap:Text></soap:Reason></soap:Fault>");
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Element parseOperation(InputStream in) throws IOException, Fault {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element root = factory.newDocumentBuilder()
                    .parse(new ByteArrayInputStream(in.readAllBytes())).getDocumentElement();
            for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && "Body".equals(n.getLocalName())) {
                    for (Node op = n.getFirstChild(); op != null; op = op.getNextSibling()) {
                        if (op instanceof Element) {
                            return (Element) op;
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new Fault("not a SOAP envelope: " + e.getMessage());
        }
        throw new Fault("no operation in the SOAP body");
    }

    private static String envelope(String content) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body>"
                + content + "</soap:Body></soap:Envelope>";
    }

    /** The content of the operation's Result element. */
    private String answer(String operation, Map<String, String> p) throws Fault {
        if (mServiceKey == null || !mServiceKey.equals(p.get("web_services_key"))) {
            throw new Fault("invalid web services key");
        }
        switch (operation) {
            case "AuthenticateUser":
                for (Map<String, String> e : mEmployees) {
                    if (e.get("company").equals(p.get("companyID")) && e.get("login").equals(p.get("loginID"))
                            && e.get("password").equals(p.get("password"))) {
                        return tag("UserId", e.get("userId"));
                    }
                }
                throw new Fault("login incorrect");
            case "GetOneEmployee": {
                Map<String, String> e = employee("userId", p.get("userID"));
                return tag("UserId", e.get("userId")) + tag("FirstName", e.get("first"))
                        + tag("LastName", e.get("last")) + tag("EmployeeNum", e.get("number"));
            }
            case "GetZoneInfo": {
                String zone = employee("userId", p.get("userID")).get("timeZone");
                return tag("Success", String.valueOf(!zone.isEmpty()))
                        + tag("ErrorMessage", zone.isEmpty() ? "no time zone set" : "") + tag("ZoneName", zone);
            }
            case "MobileRecordPunch":
                return recordPunch(p);
            case "GetLaborLevelsForEmployeeTransfer":
                employee("userId", p.get("userID"));
                StringBuilder levels = new StringBuilder();
                for (Map.Entry<Integer, String> level : mLaborLevels.entrySet()) {
                    levels.append("<LaborLevel>").append(tag("Id", level.getKey().toString()))
                            .append(tag("Name", level.getValue())).append("<Details>");
                    for (String[] d : mLaborLevelDetails.get(level.getKey())) {
                        levels.append("<LaborLevelDetail>").append(tag("Id", d[0]))
                                .append(tag("Description", d[1])).append(tag("Code", d[2])).append("</LaborLevelDetail>");
                    }
                    levels.append("</Details></LaborLevel>");
                }
                return levels.toString();
            case "GetOneEmployeeFormattedPunches_ByIdPaged":
                return hoursWorked(employee("number", p.get("employee_num")).get("userId"),
                        date(p.get("fromDate")), date(p.get("toDate")));
            case "GetScheduleByUserId":
                return schedule(employee("userId", p.get("userID")).get("userId"),
                        date(p.get("fromDate")), date(p.get("toDate")));
            case "GetBenefitTypes":
                employee("userId", p.get("userID"));
                StringBuilder types = new StringBuilder();
                for (Map.Entry<String, String> type : mBenefitTypes.entrySet()) {
                    types.append("<BenefitInfo>").append(tag("PayTypeID", type.getKey()))
                            .append(tag("Description", type.getValue())).append("</BenefitInfo>");
                }
                return types.toString();
            case "SubmitBenefitRequest":
                employee("userId", p.get("userID"));
                if (!mBenefitTypes.containsKey(p.get("payType"))) {
                    throw new Fault("unknown pay type: " + p.get("payType"));
                }
                if (date(p.get("startDate")).isAfter(date(p.get("endDate")))) {
                    throw new Fault("the start date is after the end date");
                }
                if (p.get("duration") == null || !p.get("duration").matches("\\d+")) {
                    throw new Fault("the duration is not a whole number of minutes: " + p.get("duration"));
                }
                timeOffRequests.add(p);
                return "true";
            default:
                throw new Fault("unknown operation: " + operation);
        }
    }

    private String recordPunch(Map<String, String> p) throws Fault {
        employee("userId", p.get("userid"));
        if (p.get("punch_type") == null || p.get("punch_type").isEmpty()) {
            throw new Fault("no punch type");
        }
        try {
            LocalDateTime.parse(p.get("transaction_time"), TIME);
        } catch (DateTimeParseException | NullPointerException e) {
            throw new Fault("invalid transaction time: " + p.get("transaction_time"));
        }
        punches.add(p);
        return tag("Success", "true") + tag("Message", p.get("punch_type") + " punch recorded")
                + tag("UserId", p.get("userid")) + tag("TransactionTime", p.get("transaction_time"));
    }

    /**
     * One row a day in the range: each ClockIn is paired with the next ClockOut of the same user,
     * and the day of the In gets the time between them.
     */
    private String hoursWorked(String userId, LocalDate from, LocalDate to) {
        List<LocalDateTime[]> shifts = new ArrayList<>();
        LocalDateTime in = null;
        List<Map<String, String>> sorted = new ArrayList<>(punches);
        sorted.sort((a, b) -> a.get("transaction_time").compareTo(b.get("transaction_time")));
        for (Map<String, String> punch : sorted) {
            if (!userId.equals(punch.get("userid"))) {
                continue;
            }
            LocalDateTime time = LocalDateTime.parse(punch.get("transaction_time"), TIME);
            if ("ClockIn".equals(punch.get("punch_type"))) {
                in = time;
            } else if ("ClockOut".equals(punch.get("punch_type")) && in != null) {
                shifts.add(new LocalDateTime[]{in, time});
                in = null;
            }
        }
        Map<LocalDate, LocalDateTime[]> days = new TreeMap<>();  // first in, last out
        Map<LocalDate, Long> minutes = new TreeMap<>();
        for (LocalDateTime[] shift : shifts) {
            LocalDate day = shift[0].toLocalDate();
            if (day.isBefore(from) || day.isAfter(to)) {
                continue;
            }
            days.merge(day, shift, (a, b) -> new LocalDateTime[]{a[0], b[1]});
            minutes.merge(day, Duration.between(shift[0], shift[1]).toMinutes(), Long::sum);
        }
        StringBuilder rows = new StringBuilder();
        for (Map.Entry<LocalDate, LocalDateTime[]> day : days.entrySet()) {
            rows.append("<proc_Zenith_GetEmployeeTimeCardsResult>")
                    .append(tag("ApplyToDate", TIME.format(day.getKey().atStartOfDay())))
                    .append(tag("PayTypesDescription", "Regular"))
                    .append(tag("ActualPaidDuration", String.format("%.2f", minutes.get(day.getKey()) / 60.0)))
                    .append(tag("ActualTimeIn", TIME.format(day.getValue()[0])))
                    .append(tag("ActualTimeOut", TIME.format(day.getValue()[1])))
                    .append("</proc_Zenith_GetEmployeeTimeCardsResult>");
        }
        return rows.toString();
    }

    /** Every day in the range gets the items of the user's weekly schedules for its weekday. */
    private String schedule(String userId, LocalDate from, LocalDate to) {
        StringBuilder items = new StringBuilder();
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            for (String[] s : mSchedules) {
                if (s[0].equals(userId) && s[1].equalsIgnoreCase(day.getDayOfWeek().name())) {
                    LocalDateTime start = day.atTime(LocalTime.parse(s[2]));
                    LocalDateTime stop = day.atTime(LocalTime.parse(s[3]));
                    if (!stop.isAfter(start)) {
                        stop = stop.plusDays(1);
                    }
                    items.append("<ScheduleItem>").append(tag("Start", TIME.format(start)))
                            .append(tag("Stop", TIME.format(stop))).append("</ScheduleItem>");
                }
            }
        }
        return items.toString();
    }

    private Map<String, String> employee(String field, String value) throws Fault {
        for (Map<String, String> e : mEmployees) {
            if (e.get(field).equals(value)) {
                return e;
            }
        }
        throw new Fault("unknown user: " + value);
    }

    private static LocalDate date(String value) throws Fault {
        try {
            return LocalDate.parse(value);
        } catch (DateTimeParseException | NullPointerException e) {
            throw new Fault("invalid date: " + value);
        }
    }

    private static String tag(String name, String value) {
        return "<" + name + ">" + xml(value) + "</" + name + ">";
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
