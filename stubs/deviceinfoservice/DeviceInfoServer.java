// Stand-in for the device-info web service that DeviceInfoManager calls: a small HTTP server on
// 127.0.0.1 with the end points GetDeviceScreenshot and SaveDeviceScreenshot (POST of JSON). It keeps
// the options saved per device (manufacturer, model, API level) in memory; GET answers the most saved
// option, its usage count and whether it is verified (saved VERIFIED_AT times or more).
// Run: java -cp <classes and jackson jars> deviceinfoservice.DeviceInfoServer [port] (default 8765).
package deviceinfoservice;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DeviceInfoServer {
    public static final int VERIFIED_AT = 3;

    private final ObjectMapper mapper = new ObjectMapper();
    /** Per device key, the number of saves of each option code. */
    private final Map<String, Map<String, Integer>> saves = new HashMap<String, Map<String, Integer>>();
    private final HttpServer server;

    private DeviceInfoServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/GetDeviceScreenshot", exchange -> answer(exchange, false));
        server.createContext("/SaveDeviceScreenshot", exchange -> answer(exchange, true));
        server.start();
    }

    public static DeviceInfoServer start(int port) throws IOException {
        return new DeviceInfoServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    /** Number of saves of this option for this device. */
    public synchronized int savedCount(String manufacturer, String model, int apiLevel, String optionCode) {
        Integer count = counts(manufacturer + "|" + model + "|" + apiLevel).get(optionCode);
        return count == null ? 0 : count;
    }

    private Map<String, Integer> counts(String device) {
        Map<String, Integer> counts = saves.get(device);
        if (counts == null) {
            counts = new LinkedHashMap<String, Integer>();
            saves.put(device, counts);
        }
        return counts;
    }

    private void answer(HttpExchange exchange, boolean save) throws IOException {
        Map<String, Object> reply;
        try {
            reply = handle(mapper.readTree(exchange.getRequestBody()), save);
        } catch (IOException e) {
            reply = error(2, "Malformed request: " + e.getMessage());
        }
        byte[] body = mapper.writeValueAsBytes(reply);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private synchronized Map<String, Object> handle(JsonNode request, boolean save) {
        String model = request.path("deviceModel").asText("").trim();
        if (model.isEmpty()) {
            return error(1, "deviceModel is required");
        }
        Map<String, Integer> counts = counts(request.path("deviceManufacturerName").asText("").trim() + "|" + model
                + "|" + request.path("androidApiVersion").asInt());
        Map<String, Object> reply = error(0, null);
        if (save) {
            String code = request.path("screenshotOptionCode").asText("").trim();
            if (code.isEmpty()) {
                return error(3, "screenshotOptionCode is required");
            }
            Integer count = counts.get(code);
            counts.put(code, count == null ? 1 : count + 1);
        } else {
            String best = null;
            int bestCount = 0;
            for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                if (entry.getValue() > bestCount) {
                    best = entry.getKey();
                    bestCount = entry.getValue();
                }
            }
            reply.put("screenshotOptionCode", best);
            reply.put("screenshotOptionUsageCount", bestCount);
            reply.put("screenshotVerified", bestCount >= VERIFIED_AT);
        }
        return reply;
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> error = new LinkedHashMap<String, Object>();
        error.put("code", code);
        error.put("message", message);
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("error", error);
        return reply;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("Device-info stand-in server on http://127.0.0.1:" + port + "/");
    }
}
