/*
 * Stand-in for the portal server the app calls (https://portal.example/api/... and
 * https://api.example/api/...), which cannot be had. It keeps its own seed data (seed.json: users
 * by imei, localities, structure items, FTPS, subsidy projects, products, farmers and farmer
 * statuses, the version answer), stores every form_data posted to it, and computes each answer
 * from those two. Requests arrive as http://127.0.0.1:PORT/<the app's path and query>.
 *
 * Run alone: java -cp <classes>:<gson jar> pk.gov.valletia.stubportal.PortalServer [port]
 */
package pk.gov.valletia.stubportal;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class PortalServer {

    public static final String DEFAULT_SEED = "stubs/portal/pk/gov/valletia/stubportal/seed.json";

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The keys of get_activities_count and the Activity_Type / Activity_Type_Id each one counts. */
    private static final String[][] COUNTS = {
            {"attendanceExtenstion", "Extension"},
            {"attendanceReporting", "Reporting"},
            {"attendancePestWarning", "Pest Warnings"},
            {"attendanceDepartmental", "Departmental Tasks"},
            {"attendanceNonDepartmental", "Non-Departmental Tasks"},
            {"attendanceSoil", "Soil Sampling"},
            {"attendanceFMS", "FMS"},
            {"attendanceResearchTrail", "Research Trials"}};

    private final JsonObject seed;
    private final List<JsonObject> submissions = new ArrayList<>();
    private HttpServer http;

    public PortalServer() {
        this(Paths.get(DEFAULT_SEED));
    }

    public PortalServer(Path seedFile) {
        try {
            seed = new JsonParser().parse(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Listens on 127.0.0.1; port 0 takes any free port. Returns the port. */
    public synchronized int start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /**
     * The live seed data; a test may change it (e.g. seed().getAsJsonObject("version"), or
     * seed().getAsJsonObject("users").remove(imei)) and the next answer follows.
     */
    public synchronized JsonObject seed() {
        return seed;
    }

    /**
     * Every accepted submission in order, as {"path", "form_data": {...}, "pictures":
     * [{"name", "filename", "size"}]}. Copies.
     */
    public synchronized List<JsonObject> submissions() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject submission : submissions) {
            list.add(submission.deepCopy());
        }
        return list;
    }

    /** The farmer's Subsidy_Vouchers left for the product, or -1 when there is no such farmer. */
    public synchronized double vouchers(String cnic, int productId) {
        JsonObject farmer = farmer(cnic, String.valueOf(productId));
        return farmer == null ? -1 : farmer.get("Subsidy_Vouchers").getAsDouble();
    }

    public static void main(String[] args) {
        int port = new PortalServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stub portal server on http://127.0.0.1:" + port);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String answer;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            synchronized (this) {
                answer = route(exchange.getRequestURI(), exchange.getRequestHeaders().getFirst("Content-Type"), body);
            }
            if (answer == null) {
                code = 404;
                answer = error("Unknown path " + exchange.getRequestURI().getPath());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            answer = error(e.toString());
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String route(URI uri, String contentType, byte[] body) {
        Map<String, String> query = FormParts.urlEncoded(uri.getRawQuery());
        if (uri.getPath().startsWith("/api/datastructure/") && !registered(query)) {
            return unregistered();
        }
        switch (uri.getPath()) {
            case "/api/datastructure/get_user_data":
                return userData(query);
            case "/api/datastructure/get_structure":
                return structure();
            case "/api/datastructure/get_ftps_data":
                return ftpsData();
            case "/api/datastructure/get_subsidy_data":
                return subsidyData();
            case "/api/datastructure/get_attendance":
                return attendance(query);
            case "/api/datastructure/get_activities_count":
                return activitiesCount(query);
            case "/api/datastructure/get_performance_summary":
                return performanceSummary(query);
            case "/api/uploaddata/savebulk":
            case "/api/uploaddata/savebulkmultipart":
                return save(uri.getPath(), FormParts.read(contentType, body));
            case "/api/subsidy/submit":
                return subsidySubmit(uri.getPath(), FormParts.read(contentType, body));
            default:
                return null;
        }
    }

    // ---- Sync answers ----

    private boolean registered(Map<String, String> query) {
        String imei = query.get("imei_no");
        return imei != null && seed.getAsJsonObject("users").has(imei);
    }

    private static String unregistered() {
        return error("Device not registered");
    }

    private String userData(Map<String, String> query) {
        JsonObject data = new JsonObject();
        data.add("user_info", seed.getAsJsonObject("users").get(query.get("imei_no")));
        data.add("locality", seed.get("locality"));
        JsonObject answer = success("User data");
        answer.add("data", data);
        answer.add("version", seed.get("version"));
        return json(answer);
    }

    private String structure() {
        JsonObject answer = success("Structure");
        answer.add("data", seed.get("structure"));
        return json(answer);
    }

    /** The seed's FTPS items, each dated days_ago days before today. */
    private String ftpsData() {
        JsonArray ftps = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("ftps")) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            item.addProperty("aftps_date", LocalDate.now().minusDays(item.remove("days_ago").getAsLong()).toString());
            ftps.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("ftps", ftps);
        JsonObject answer = success("FTPS data");
        answer.add("data", data);
        return json(answer);
    }

    private String subsidyData() {
        JsonObject answer = success("Subsidy data");
        answer.add("response", seed.get("subsidy"));
        return json(answer);
    }

    // ---- Submissions ----

    private String save(String path, FormParts form) {
        JsonObject formData = formData(form);
        if (formData == null) {
            return error("form_data missing or not a JSON object");
        }
        if (!seed.getAsJsonObject("users").has(String.valueOf(text(formData, "imei_no")))) {
            return unregistered();
        }
        store(path, formData, form);
        return json(success("Data saved"));
    }

    /**
     * Lowers the farmer's Subsidy_Vouchers by Area_Covered_Acres. The app reads the farmer from
     * the answer whatever the status, so the refusal carries it too.
     */
    private String subsidySubmit(String path, FormParts form) {
        JsonObject formData = formData(form);
        if (formData == null) {
            return error("form_data missing or not a JSON object");
        }
        JsonObject farmer = farmer(text(formData, "cnic"), text(formData, "product_id"));
        if (farmer == null) {
            return json(refusal("No subsidized farmer with this CNIC for this product", 4));
        }
        double area;
        try {
            area = Double.parseDouble(text(formData, "Area_Covered_Acres"));
        } catch (NumberFormatException | NullPointerException e) {
            return json(refusal("Area_Covered_Acres is not a number", 3));
        }
        double left = farmer.get("Subsidy_Vouchers").getAsDouble();
        JsonObject answer;
        if (area > left) {
            answer = refusal("Voucher limit exceeded: " + left + " vouchers left", 5);
        } else {
            farmer.addProperty("Subsidy_Vouchers", left - area);
            store(path, formData, form);
            answer = success("Subsidy form submitted");
            answer.addProperty("statusCode", 1);
        }
        JsonObject response = new JsonObject();
        response.add("subsidizedFarmerList", farmer.deepCopy());
        answer.add("response", response);
        return json(answer);
    }

    private static JsonObject formData(FormParts form) {
        try {
            JsonElement element = new JsonParser().parse(form.fields.get("form_data"));
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void store(String path, JsonObject formData, FormParts form) {
        JsonArray pictures = new JsonArray();
        for (FormParts.FilePart part : form.files) {
            JsonObject picture = new JsonObject();
            picture.addProperty("name", part.name);
            picture.addProperty("filename", part.fileName);
            picture.addProperty("size", part.data.length);
            pictures.add(picture);
        }
        JsonObject submission = new JsonObject();
        submission.addProperty("path", path);
        submission.add("form_data", formData);
        submission.add("pictures", pictures);
        submissions.add(submission);
    }

    /** Matched on the CNIC without dashes and the product id as text. */
    private JsonObject farmer(String cnic, String productId) {
        if (cnic == null || productId == null) {
            return null;
        }
        for (JsonElement element : seed.getAsJsonObject("subsidy").getAsJsonArray("subsidizedFarmerList")) {
            JsonObject farmer = element.getAsJsonObject();
            if (text(farmer, "Farmer_Cnic").replace("-", "").equals(cnic.replace("-", ""))
                    && text(farmer, "Product_ID").equals(productId)) {
                return farmer;
            }
        }
        return null;
    }

    // ---- Answers computed from the stored submissions ----

    /**
     * Present: the distinct dates in the range with a stored Day Start. Working days: Monday to
     * Saturday (Sunday is the weekly holiday). Absent: the working days with no Day Start.
     */
    private String attendance(Map<String, String> query) {
        LocalDate from;
        LocalDate to;
        try {
            from = LocalDate.parse(query.get("date_from"));
            to = LocalDate.parse(query.get("date_to"));
        } catch (DateTimeParseException | NullPointerException e) {
            return error("date_from and date_to must be yyyy-MM-dd");
        }
        if (to.isBefore(from)) {
            return error("date_to is before date_from");
        }
        Set<LocalDate> present = new TreeSet<>();
        for (JsonObject formData : formsOf(query)) {
            LocalDateTime time = dateTime(formData);
            if (isType(formData, "Day Start") && time != null
                    && !time.toLocalDate().isBefore(from) && !time.toLocalDate().isAfter(to)) {
                present.add(time.toLocalDate());
            }
        }
        int workingDays = 0;
        int absent = 0;
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            if (day.getDayOfWeek() != DayOfWeek.SUNDAY) {
                workingDays++;
                if (!present.contains(day)) {
                    absent++;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_present", present.size());
        data.addProperty("total_absent", absent);
        data.addProperty("workingDays", workingDays);
        JsonObject answer = success("Attendance");
        answer.add("data", data);
        return json(answer);
    }

    /** This month's submissions of the employee, counted by Activity_Type or Activity_Type_Id. */
    private String activitiesCount(Map<String, String> query) {
        int[] counts = new int[COUNTS.length];
        for (JsonObject formData : formsOf(query)) {
            LocalDateTime time = dateTime(formData);
            if (time == null || !YearMonth.from(time).equals(YearMonth.now())) {
                continue;
            }
            for (int i = 0; i < COUNTS.length; i++) {
                if (isType(formData, COUNTS[i][1])) {
                    counts[i]++;
                    break;
                }
            }
        }
        JsonObject row = new JsonObject();
        for (int i = 0; i < COUNTS.length; i++) {
            row.addProperty(COUNTS[i][0], counts[i]);
        }
        return json(dataRow("Activities count", row));
    }

    /**
     * The previous month of the employee: working days are the dates with both a Day Start and a
     * Day End, time spent the seconds from the first start to the last end of each, distance the
     * km along the Day Ends' coordinates, visits the submissions other than Day Start, Day End and
     * complaints.
     */
    private String performanceSummary(Map<String, String> query) {
        YearMonth month = YearMonth.now().minusMonths(1);
        Map<LocalDate, LocalDateTime> starts = new TreeMap<>();
        Map<LocalDate, LocalDateTime> ends = new TreeMap<>();
        double km = 0;
        int visits = 0;
        for (JsonObject formData : formsOf(query)) {
            LocalDateTime time = dateTime(formData);
            if (time == null || !YearMonth.from(time).equals(month)) {
                continue;
            }
            if (isType(formData, "Day Start")) {
                starts.merge(time.toLocalDate(), time, (a, b) -> a.isBefore(b) ? a : b);
            } else if (isType(formData, "Day End")) {
                ends.merge(time.toLocalDate(), time, (a, b) -> a.isAfter(b) ? a : b);
                km += kilometres(formData.get("coordinates"));
            } else if (!isType(formData, "Complaint")) {
                visits++;
            }
        }
        int days = 0;
        long seconds = 0;
        for (Map.Entry<LocalDate, LocalDateTime> start : starts.entrySet()) {
            LocalDateTime end = ends.get(start.getKey());
            if (end != null) {
                days++;
                seconds += Math.max(0, Duration.between(start.getValue(), end).getSeconds());
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("distance_travelled_per_day", round(days == 0 ? 0 : km / days));
        row.addProperty("distance_travelled", round(km));
        row.addProperty("total_visits", visits);
        row.addProperty("total_working_days", days);
        row.addProperty("total_time_spent", seconds);
        return json(dataRow("Performance summary", row));
    }

    /** The stored form_data whose p_emppost_id and p_emp_id are the query's. */
    private List<JsonObject> formsOf(Map<String, String> query) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject submission : submissions) {
            JsonObject formData = submission.getAsJsonObject("form_data");
            String postId = text(formData, "p_emppost_id");
            String empId = text(formData, "p_emp_id");
            if (postId != null && postId.equals(query.get("p_emppost_id"))
                    && empId != null && empId.equals(query.get("p_emp_id"))) {
                list.add(formData);
            }
        }
        return list;
    }

    private static boolean isType(JsonObject formData, String type) {
        return type.equals(text(formData, "Activity_Type")) || type.equals(text(formData, "Activity_Type_Id"));
    }

    private static LocalDateTime dateTime(JsonObject formData) {
        try {
            return LocalDateTime.parse(text(formData, "activity_datetime"), DATE_TIME);
        } catch (DateTimeParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Haversine distance along consecutive "lat_lng" points of a Day End's coordinates (a JSON
     * array of LocationCoordinates, or the text of one).
     */
    private static double kilometres(JsonElement coordinates) {
        if (coordinates == null || coordinates.isJsonNull()) {
            return 0;
        }
        if (coordinates.isJsonPrimitive()) {
            coordinates = new JsonParser().parse(coordinates.getAsString());
        }
        double km = 0;
        double[] last = null;
        for (JsonElement row : coordinates.getAsJsonArray()) {
            double[] point = latLng(text(row.getAsJsonObject(), "lat_lng"));
            if (point == null) {
                continue;
            }
            if (last != null) {
                double dLat = Math.toRadians(point[0] - last[0]);
                double dLng = Math.toRadians(point[1] - last[1]);
                double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(last[0]))
                        * Math.cos(Math.toRadians(point[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
                km += 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
            }
            last = point;
        }
        return km;
    }

    private static double[] latLng(String text) {
        try {
            String[] parts = text.split(",");
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    // ---- JSON helpers ----

    /** The value as text (a number as written, e.g. 101), or null when missing or not a value. */
    private static String text(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || !element.isJsonPrimitive() ? null : element.getAsString();
    }

    private static JsonObject success(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject dataRow(String message, JsonObject row) {
        JsonArray data = new JsonArray();
        data.add(row);
        JsonObject answer = success(message);
        answer.add("data", data);
        return answer;
    }

    private static String error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "error");
        answer.addProperty("message", message);
        return json(answer);
    }

    private static JsonObject refusal(String message, int statusCode) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "error");
        answer.addProperty("statusCode", statusCode);
        answer.addProperty("message", message);
        return answer;
    }

    private static String json(JsonObject object) {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(object);
    }

    private static byte[] readAll(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
