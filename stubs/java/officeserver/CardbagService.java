/*
 * Part of the office server stand-in: the card bag (invoice wallet). The user's reimbursement templates, the kinds of
 * invoice, reimbursement packages (and the default one) and the invoices in them, kept here per server; the app lists
 * templates and packages a page at a time, lists and edits invoices and their schedules, moves them between packages,
 * checks uploaded files for repeats (by MD5), submits a package and deletes packages and invoices.
 */
package officeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CardbagService {

    /** A reimbursement package; status 0 is open, 1 submitted (checking). */
    public static class Package {
        public final long id;
        public final String name, templateName;
        public final long templateId, formId;
        public int status;

        Package(long id, String name, long templateId, long formId, String templateName) {
            this.id = id;
            this.name = name;
            this.templateId = templateId;
            this.formId = formId;
            this.templateName = templateName;
        }
    }

    /** An invoice: its fields and its detail lines (type code, desc, value) in order; "total" and "date" lines give its amount and date. */
    public static class Invoice {
        public final long id;
        public long packageId;
        public final String modelName, fileId, createDate;
        public final List<String[]> details = new ArrayList<>();
        /** Set once the user has checked and saved its details. */
        public boolean confirmed;
        /** Its schedule: the column names and the rows of values, one per column (no columns: no schedule). */
        public final List<String> scheduleColumns = new ArrayList<>();
        public final List<List<String>> scheduleRows = new ArrayList<>();

        Invoice(long id, long packageId, String modelName, String fileId, String createDate) {
            this.id = id;
            this.packageId = packageId;
            this.modelName = modelName;
            this.fileId = fileId;
            this.createDate = createDate;
        }

        String detail(String desc) {
            for (String[] d : details) {
                if (d[1].equals(desc)) {
                    return d[2];
                }
            }
            return "";
        }
    }

    /** A reimbursement template of the user: the often ones (sorted by sortNO) are the home tabs. */
    public static class Template {
        public final long id, templateId, formId;
        public final String name;
        public int isOften;
        public long sortNO;

        Template(long id, long templateId, long formId, String name, int isOften, long sortNO) {
            this.id = id;
            this.templateId = templateId;
            this.formId = formId;
            this.name = name;
            this.isOften = isOften;
            this.sortNO = sortNO;
        }
    }

    public final Map<Long, Template> templates = new LinkedHashMap<>();
    /** The kinds of invoice (model id to name); an invoice's modelName names its kind. */
    public final Map<Long, String> models = new LinkedHashMap<>();
    /** The package that takes invoices not yet sorted into one; made on the first ask, not listed with the others. */
    public long defaultPackageId;
    public final Map<Long, Package> packages = new LinkedHashMap<>();
    public final Map<Long, Invoice> invoices = new LinkedHashMap<>();
    /** MD5s of the files uploaded so far. */
    public final Set<String> uploadedMd5 = new LinkedHashSet<>();
    private long nextId = 1;

    static CardbagService register(OfficeServer server) {
        CardbagService s = new CardbagService();
        server.route("POST", "/rest/ai/reimbursement/package/v1/list", s::list);
        server.route("GET", "/rest/ai/reimbursement/package/v1/not/reimbursement/list", c -> OfficeServer.ok(s.packages(false)));
        server.route("GET", "/rest/ai/reimbursement/package/v1/user/classify", s::classify);
        server.route("POST", "/rest/ai/reimbursement/package/v1/delete/(\\d+)", s::deletePackage);
        server.route("GET", "/rest/ai/reimbursement/package/v1/submit/check/(\\d+)/?", s::submit);
        server.route("POST", "/rest/ai/ocr/application/v1/invoice/list/(\\d+)", s::invoiceList);
        server.route("GET", "/rest/ai/ocr/application/v1/invoice/details/(\\d+)", s::details);
        server.route("POST", "/rest/ai/ocr/application/v1/invoice/details/update/(\\d+)", s::updateDetails);
        server.route("POST", "/rest/ai/ocr/application/v1/invoice/move/(\\d+)", s::move);
        server.route("GET", "/rest/ai/ocr/application/v1/invoice/schedule/(\\d+)", s::schedule);
        server.route("POST", "/rest/ai/ocr/application/v1/invoice/schedule/update/(\\d+)", s::updateSchedule);
        server.route("GET", "/rest/ai/ocr/application/v1/invoice/deleteById/(\\d+)", s::deleteInvoice);
        server.route("POST", "/rest/ai/ocr/application/v1/invoiceFiles/checkRepeat", s::checkRepeat);
        server.route("POST", "/rest/ai/ocr/application/v1/invoice/createInvoice", c -> s.createInvoice(server.store, c));
        server.route("GET", "/rest/ai/user/reimbursement/v1/template/often", c -> OfficeServer.ok(s.templates(true)));
        server.route("GET", "/rest/ai/user/reimbursement/v1/template/all", c -> OfficeServer.ok(s.templates(false)));
        server.route("POST", "/rest/ai/user/reimbursement/v1/template/update", s::updateTemplates);
        server.route("GET", "/rest/ai/reimbursement/package/v1/default", c -> OfficeServer.ok(s.defaultPackage()));
        server.route("GET", "/rest/ai/model/v1/[^/]+/all", s::modelList);
        server.route("GET", "/rest/ai/reimbursement/package/v1/detail/tips/(\\d+)", c -> OfficeServer.ok(s.tips(id(c))));
        server.route("POST", "/rest/ai/reimbursement/package/v1/detail/listAndTips/(\\d+)", s::listAndTips);
        server.route("GET", "/rest/ai/ocr/application/v1/invoiceFiles/(\\d+)", s::invoiceFiles);
        server.route("GET", "/rest/commonImage/showImage", c -> {
            OfficeStore.StoredFile f;
            synchronized (server.store) {
                f = server.store.files.get(c.query.get("id"));
            }
            return f == null ? OfficeServer.error(404, 404, "No such file") : new OfficeServer.Reply(200, f.mimeType, f.bytes);
        });
        return s;
    }

    public synchronized Template addTemplate(long templateId, long formId, String name, boolean often) {
        Template t = new Template(nextId++, templateId, formId, name, often ? 1 : 0, templates.size());
        templates.put(t.id, t);
        return t;
    }

    public synchronized long addModel(String name) {
        long id = nextId++;
        models.put(id, name);
        return id;
    }

    /** The user's templates by sortNO, all or only the often ones. */
    private synchronized JsonArray templates(boolean often) {
        List<Template> list = new ArrayList<>(templates.values());
        list.sort((a, b) -> Long.compare(a.sortNO, b.sortNO));
        JsonArray a = new JsonArray();
        for (Template t : list) {
            if (!often || t.isOften == 1) {
                JsonObject o = new JsonObject();
                o.addProperty("id", t.id);
                o.addProperty("templateId", t.templateId);
                o.addProperty("formId", t.formId);
                o.addProperty("templateName", t.name);
                o.addProperty("sortNO", t.sortNO);
                o.addProperty("isOften", t.isOften);
                o.addProperty("lastUsedTag", 0);
                a.add(o);
            }
        }
        return a;
    }

    /** The body is a JSON array of {id, isOften, sortNO}. */
    private synchronized OfficeServer.Reply updateTemplates(OfficeServer.Call c) {
        for (JsonElement e : JsonParser.parseString(new String(c.body, StandardCharsets.UTF_8)).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            Template t = templates.get(number(OfficeServer.text(o, "id"), -1));
            if (t == null) {
                return OfficeServer.error(500, 500, "No such template: " + OfficeServer.text(o, "id"));
            }
            t.isOften = (int) number(OfficeServer.text(o, "isOften"), 0);
            t.sortNO = number(OfficeServer.text(o, "sortNO"), t.sortNO);
        }
        return OfficeServer.ok(new JsonPrimitive(true));
    }

    /** The default package, made on the first ask. */
    public synchronized JsonObject defaultPackage() {
        if (!packages.containsKey(defaultPackageId)) {
            defaultPackageId = addPackage("Default", 0, 0, "").id;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", defaultPackageId);
        return o;
    }

    private synchronized OfficeServer.Reply modelList(OfficeServer.Call c) {
        JsonArray a = new JsonArray();
        models.forEach((id, name) -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("modelName", name);
            a.add(o);
        });
        return OfficeServer.ok(a);
    }

    /** How many invoices of a package are not recognised yet (no detail lines). */
    private synchronized JsonObject tips(long packageId) {
        int count = 0;
        for (Invoice i : invoices.values()) {
            if (i.packageId == packageId && i.details.isEmpty()) {
                count++;
            }
        }
        JsonObject extra = new JsonObject();
        extra.addProperty("unDistinguishCount", count);
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "");
        o.add("extraInfo", extra);
        return o;
    }

    /** The invoices of a package whose kind or a detail value holds the optional "condition", with the package's tips. */
    private synchronized OfficeServer.Reply listAndTips(OfficeServer.Call c) {
        long packageId = id(c);
        if (!packages.containsKey(packageId)) {
            return OfficeServer.error(500, 500, "No such package: " + packageId);
        }
        String condition = OfficeServer.text(c.json(), "condition");
        JsonArray list = new JsonArray();
        for (Invoice i : invoices.values()) {
            boolean match = condition.isEmpty() || String.valueOf(i.modelName).contains(condition);
            for (String[] d : i.details) {
                match |= d[2].contains(condition);
            }
            if (i.packageId == packageId && match) {
                JsonObject item = new JsonObject();
                item.add("mainInvoice", invoiceJson(i));
                item.add("deputyInvoiceList", new JsonArray());
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("invoiceList", list);
        data.add("tips", tips(packageId));
        return OfficeServer.ok(data);
    }

    public synchronized Package addPackage(String name, long templateId, long formId, String templateName) {
        Package p = new Package(nextId++, name, templateId, formId, templateName);
        packages.put(p.id, p);
        return p;
    }

    /** Adds an invoice with detail lines given as type code, desc, value triples. */
    public synchronized Invoice addInvoice(long packageId, String modelName, String fileId, String createDate, String... details) {
        Invoice i = new Invoice(nextId++, packageId, modelName, fileId, createDate);
        for (int k = 0; k + 2 < details.length; k += 3) {
            i.details.add(new String[]{details[k], details[k + 1], details[k + 2]});
        }
        invoices.put(i.id, i);
        return i;
    }

    private static long id(OfficeServer.Call c) {
        return Long.parseLong(c.path.group(1));
    }

    private synchronized JsonObject packageJson(Package p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("name", p.name);
        o.addProperty("templateId", p.templateId);
        o.addProperty("formId", p.formId);
        o.addProperty("templateName", p.templateName);
        int count = 0;
        double amount = 0;
        for (Invoice i : invoices.values()) {
            if (i.packageId == p.id) {
                count++;
                try {
                    amount += Double.parseDouble(i.detail("total"));
                } catch (NumberFormatException e) {
                    // an invoice without an amount adds nothing
                }
            }
        }
        // as the app shows them: 0 nothing to submit, 7 ready to submit, 1 submitted and being checked
        int status = p.status == 1 ? 1 : count > 0 ? 7 : 0;
        o.addProperty("status", status);
        o.addProperty("statusDisplay", status == 1 ? "Checking" : status == 7 ? "Ready" : "Empty");
        o.addProperty("invoiceCount", count);
        o.addProperty("invoiceAmount", String.format(java.util.Locale.ROOT, "%.2f", amount));
        return o;
    }

    private synchronized JsonArray packages(boolean submitted) {
        JsonArray a = new JsonArray();
        for (Package p : packages.values()) {
            if ((p.status == 1) == submitted && p.id != defaultPackageId) {
                a.add(packageJson(p));
            }
        }
        return a;
    }

    /** One page of the packages of a template (0: all), reimbursable ones (not submitted) or submitted ones. */
    private synchronized OfficeServer.Reply list(OfficeServer.Call c) {
        JsonObject in = c.json();
        long templateId = number(OfficeServer.text(in, "templateId"), 0);
        boolean reimbursable = !in.has("reimbursable") || in.get("reimbursable").getAsBoolean();
        int pageNo = (int) Math.max(1, number(OfficeServer.text(in, "pageNo"), 1));
        int pageSize = (int) Math.max(1, number(OfficeServer.text(in, "pageSize"), 10));
        List<JsonObject> all = new ArrayList<>();
        for (Package p : packages.values()) {
            if ((templateId == 0 || p.templateId == templateId) && (p.status == 0) == reimbursable && p.id != defaultPackageId) {
                all.add(packageJson(p));
            }
        }
        JsonArray page = new JsonArray();
        for (int k = (pageNo - 1) * pageSize; k < Math.min(all.size(), pageNo * pageSize); k++) {
            page.add(all.get(k));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", all.size());
        data.addProperty("pages", (all.size() + pageSize - 1) / pageSize);
        data.add("data", page);
        return OfficeServer.ok(data);
    }

    /** Open packages grouped by template name. */
    private synchronized OfficeServer.Reply classify(OfficeServer.Call c) {
        Map<String, JsonArray> byTemplate = new LinkedHashMap<>();
        for (Package p : packages.values()) {
            if (p.status == 0 && p.id != defaultPackageId) {
                JsonObject o = new JsonObject();
                o.addProperty("id", p.id);
                o.addProperty("name", p.name);
                byTemplate.computeIfAbsent(p.templateName, k -> new JsonArray()).add(o);
            }
        }
        JsonArray a = new JsonArray();
        byTemplate.forEach((name, list) -> {
            JsonObject o = new JsonObject();
            o.addProperty("templateName", name);
            o.add("rPackageList", list);
            a.add(o);
        });
        return OfficeServer.ok(a);
    }

    private synchronized OfficeServer.Reply deletePackage(OfficeServer.Call c) {
        long id = id(c);
        if (packages.remove(id) == null) {
            return OfficeServer.error(500, 500, "No such package: " + id);
        }
        invoices.values().removeIf(i -> i.packageId == id);
        return OfficeServer.ok(new JsonPrimitive(true));
    }

    /** Submits a package that holds at least one invoice. */
    private synchronized OfficeServer.Reply submit(OfficeServer.Call c) {
        Package p = packages.get(id(c));
        if (p == null) {
            return OfficeServer.error(500, 500, "No such package: " + id(c));
        }
        JsonObject data = packageJson(p);
        if (data.get("invoiceCount").getAsInt() == 0) {
            return OfficeServer.error(500, 500, "The package holds no invoice");
        }
        p.status = 1;
        data = packageJson(p);
        // the app reads the outcome as data.code (0: submitted)
        data.addProperty("code", 0);
        return OfficeServer.ok(data);
    }

    private synchronized JsonObject invoiceJson(Invoice i) {
        JsonObject o = new JsonObject();
        o.addProperty("id", i.id);
        o.addProperty("modelName", i.modelName);
        o.addProperty("fileId", i.fileId);
        o.addProperty("rPackageId", String.valueOf(i.packageId));
        o.addProperty("createDate", i.createDate);
        o.addProperty("createDateDisplay", i.createDate);
        // 0: to be confirmed by the user, 1: confirmed (its details saved)
        o.addProperty("confirmStatus", i.confirmed ? "1" : "0");
        o.addProperty("confirmStatusDisplay", i.confirmed ? "Confirmed" : "To confirm");
        o.addProperty("isComplete", i.details.isEmpty() ? "0" : "1");
        o.addProperty("total", i.detail("total"));
        o.addProperty("date", i.detail("date"));
        o.addProperty("mainDeputyTag", 1);
        o.addProperty("hasSchedule", i.scheduleColumns.isEmpty() ? "0" : "1");
        // the detail lines keyed by their index, as the detail screen reads them and the update sends them back
        JsonObject details = new JsonObject();
        for (int k = 0; k < i.details.size(); k++) {
            String[] d = i.details.get(k);
            JsonObject line = new JsonObject();
            line.addProperty("type", Integer.parseInt(d[0]));
            line.addProperty("desc", d[1]);
            line.addProperty("value", d[2]);
            details.add(String.valueOf(k), line);
        }
        o.add("details", details);
        return o;
    }

    /** The invoices of a package, each as a main invoice without deputies; optional "total" and "modelId" filters. */
    private synchronized OfficeServer.Reply invoiceList(OfficeServer.Call c) {
        long packageId = id(c);
        JsonObject in = c.json();
        String total = OfficeServer.text(in, "total");
        String model = models.get(number(OfficeServer.text(in, "modelId"), -1));
        JsonArray a = new JsonArray();
        for (Invoice i : invoices.values()) {
            if (i.packageId == packageId && (total.isEmpty() || total.equals(i.detail("total")))
                    && (!in.has("modelId") || String.valueOf(model).equals(i.modelName))) {
                JsonObject item = new JsonObject();
                item.add("mainInvoice", invoiceJson(i));
                item.add("deputyInvoiceList", new JsonArray());
                a.add(item);
            }
        }
        return OfficeServer.ok(a);
    }

    /** The files (pictures) of an invoice. */
    private synchronized OfficeServer.Reply invoiceFiles(OfficeServer.Call c) {
        Invoice i = invoices.get(id(c));
        if (i == null) {
            return OfficeServer.error(500, 500, "No such invoice: " + id(c));
        }
        JsonObject file = new JsonObject();
        file.addProperty("fileId", i.fileId);
        JsonArray a = new JsonArray();
        a.add(file);
        return OfficeServer.ok(a);
    }

    private synchronized OfficeServer.Reply details(OfficeServer.Call c) {
        Invoice i = invoices.get(id(c));
        return i == null ? OfficeServer.error(500, 500, "No such invoice: " + id(c)) : OfficeServer.ok(invoiceJson(i));
    }

    /** The body maps a detail index to its new {type, desc, value}. */
    private synchronized OfficeServer.Reply updateDetails(OfficeServer.Call c) {
        Invoice i = invoices.get(id(c));
        if (i == null) {
            return OfficeServer.error(500, 500, "No such invoice: " + id(c));
        }
        for (Map.Entry<String, JsonElement> e : c.json().entrySet()) {
            int index = (int) number(e.getKey(), -1);
            if (index < 0 || index >= i.details.size()) {
                return OfficeServer.error(500, 500, "No detail at index " + e.getKey());
            }
            JsonObject d = e.getValue().getAsJsonObject();
            i.details.set(index, new String[]{OfficeServer.text(d, "type"), OfficeServer.text(d, "desc"), OfficeServer.text(d, "value")});
        }
        i.confirmed = true;
        return OfficeServer.ok(new JsonPrimitive(true));
    }

    /** The schedule of an invoice: its columns by name and its rows of cells (column name and value). */
    private synchronized OfficeServer.Reply schedule(OfficeServer.Call c) {
        Invoice i = invoices.get(id(c));
        if (i == null) {
            return OfficeServer.error(500, 500, "No such invoice: " + id(c));
        }
        JsonArray columns = new JsonArray();
        for (String name : i.scheduleColumns) {
            JsonObject column = new JsonObject();
            column.addProperty("name", name);
            columns.add(column);
        }
        JsonArray rows = new JsonArray();
        for (List<String> values : i.scheduleRows) {
            JsonArray row = new JsonArray();
            for (int k = 0; k < values.size(); k++) {
                JsonObject cell = new JsonObject();
                cell.addProperty("name", i.scheduleColumns.get(k));
                cell.addProperty("value", values.get(k));
                row.add(cell);
            }
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("columns", columns);
        data.add("rows", rows);
        return OfficeServer.ok(data);
    }

    /** The body is the schedule as the screen read it, its cell values edited; the rows must match the invoice's. */
    private synchronized OfficeServer.Reply updateSchedule(OfficeServer.Call c) {
        Invoice i = invoices.get(id(c));
        if (i == null) {
            return OfficeServer.error(500, 500, "No such invoice: " + id(c));
        }
        JsonElement rows = c.json().get("rows");
        if (rows == null || !rows.isJsonArray() || rows.getAsJsonArray().size() != i.scheduleRows.size()) {
            return OfficeServer.error(500, 500, "The rows do not match the invoice's schedule");
        }
        List<List<String>> edited = new ArrayList<>();
        for (JsonElement row : rows.getAsJsonArray()) {
            List<String> values = new ArrayList<>();
            for (JsonElement cell : row.getAsJsonArray()) {
                values.add(OfficeServer.text(cell.getAsJsonObject(), "value"));
            }
            if (values.size() != i.scheduleColumns.size()) {
                return OfficeServer.error(500, 500, "A row does not match the invoice's columns");
            }
            edited.add(values);
        }
        for (int k = 0; k < edited.size(); k++) {
            i.scheduleRows.set(k, edited.get(k));
        }
        return OfficeServer.ok(new JsonPrimitive(true));
    }

    /** The body is a JSON array of invoice ids. */
    private synchronized OfficeServer.Reply move(OfficeServer.Call c) {
        long target = id(c);
        if (!packages.containsKey(target)) {
            return OfficeServer.error(500, 500, "No such package: " + target);
        }
        JsonElement body = JsonParser.parseString(new String(c.body, StandardCharsets.UTF_8));
        for (JsonElement e : body.getAsJsonArray()) {
            Invoice i = invoices.get(e.getAsLong());
            if (i != null) {
                i.packageId = target;
            }
        }
        return OfficeServer.ok(new JsonPrimitive(true));
    }

    private synchronized OfficeServer.Reply deleteInvoice(OfficeServer.Call c) {
        return invoices.remove(id(c)) == null ? OfficeServer.error(500, 500, "No such invoice: " + id(c)) : OfficeServer.ok(new JsonPrimitive(true));
    }

    /**
     * Makes an invoice in package rPackageId from an uploaded attachment (fileId). There is no recognition here: the
     * invoice starts with no detail lines, for the user to fill in. This call answers code 0 on success.
     */
    private synchronized OfficeServer.Reply createInvoice(OfficeStore store, OfficeServer.Call c) {
        JsonObject in = c.json();
        long packageId = number(OfficeServer.text(in, "rPackageId"), -1);
        OfficeStore.StoredFile file;
        synchronized (store) {
            file = store.files.get(OfficeServer.text(in, "fileId"));
        }
        if (!packages.containsKey(packageId) || file == null) {
            return OfficeServer.error(500, 500, "No such package or file");
        }
        uploadedMd5.add(OfficeStore.md5(file.bytes));
        Invoice i = addInvoice(packageId, file.mimeType, file.id, new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).format(new java.util.Date()));
        JsonObject out = new JsonObject();
        out.addProperty("code", 0);
        out.addProperty("success", true);
        out.addProperty("message", "");
        out.add("data", invoiceJson(i));
        return OfficeServer.json(200, out);
    }

    /** The body maps each file's MD5 to a key; the answer maps each key to "1" (uploaded before) or "0". */
    private synchronized OfficeServer.Reply checkRepeat(OfficeServer.Call c) {
        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonElement> e : c.json().entrySet()) {
            data.addProperty(e.getValue().getAsString(), uploadedMd5.contains(e.getKey()) ? "1" : "0");
        }
        return OfficeServer.ok(data);
    }

    private static long number(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }
}
