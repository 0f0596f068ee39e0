/*
 * Stand-in for the PLM server (not the project's code): its database as an in-memory store of
 * business objects and connections, read from and written to a JSON file. The server API classes
 * in stubs/ forward here; it evaluates selects and where clauses and runs the MQL commands that
 * the project sends.
 */
package server;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;
import jakarta.json.stream.JsonGenerator;

import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.util.StringList;

public class Store {

  /** Object fields that "mod bus $1 <field> $2" sets and that a select of that name reads. */
  private static final Set<String> BASICS = Set.of("type", "name", "revision", "policy", "current",
      "vault", "owner", "project", "organization");

  private Map<String, Object> root;
  private String snapshot;
  private int pushed;

  public Store(String json) {
    root = toJava(Json.createReader(new StringReader(json)).readObject());
    root.putIfAbsent("policies", new LinkedHashMap<String, Object>());
    root.putIfAbsent("objects", new ArrayList<Object>());
    root.putIfAbsent("connections", new ArrayList<Object>());
  }

  public static Store read(Path file) throws Exception {
    return new Store(Files.readString(file, StandardCharsets.UTF_8));
  }

  public void write(Path file) throws Exception {
    Files.writeString(file, toString() + "\n", StandardCharsets.UTF_8);
  }

  @Override
  public String toString() {
    StringWriter out = new StringWriter();
    Json.createWriterFactory(Map.of(JsonGenerator.PRETTY_PRINTING, true))
        .createWriter(out).write((JsonObject) toJson(root));
    return out.toString().trim();
  }

  public String vault() {
    return (String) root.getOrDefault("vault", "Production");
  }

  // ---- transactions and context -------------------------------------------------------------

  public void startTransaction() {
    snapshot = toString();
  }

  public void commitTransaction() {
    snapshot = null;
  }

  /** Undoes every change since the transaction started; with none started it does nothing. */
  public void abortTransaction() {
    if (snapshot != null)
      root = new Store(snapshot).root;
    snapshot = null;
  }

  public void pushContext() {
    // Only counts pushes so that popContext can be checked against them; the session's user never
    // changes here, while the server's pushContext runs the session as the super user until the
    // matching popContext.
    pushed++;
  }

  public void popContext() {
    if (pushed == 0)
      throw new IllegalStateException("popContext without pushContext");
    pushed--;
  }

  // ---- objects and connections --------------------------------------------------------------

  @SuppressWarnings("unchecked")
  private List<Map<String, Object>> list(String kind) {
    return (List<Map<String, Object>>) (List<?>) root.get(kind);
  }

  private Map<String, Object> find(String kind, String id) {
    for (Map<String, Object> item : list(kind))
      if (String.valueOf(item.get("id")).equals(id))
        return item;
    return null;
  }

  private Map<String, Object> object(String id) {
    Map<String, Object> object = find("objects", id);
    if (object == null)
      throw new IllegalArgumentException("no business object with id " + id);
    return object;
  }

  private Map<String, Object> connection(String id) {
    Map<String, Object> connection = find("connections", id);
    if (connection == null)
      throw new IllegalArgumentException("no connection with id " + id);
    return connection;
  }

  @SuppressWarnings("unchecked")
  private static Map<String, Object> attributes(Map<String, Object> item) {
    return (Map<String, Object>) item.computeIfAbsent("attributes", k -> new LinkedHashMap<String, Object>());
  }

  private String newId() {
    int n = list("objects").size() + list("connections").size();
    String id;
    do {
      id = String.valueOf(++n);
    } while (find("objects", id) != null || find("connections", id) != null);
    return id;
  }

  /** The name generator: the type's initials and the first number that no object holds yet. */
  public String autoName(String type) {
    StringBuilder prefix = new StringBuilder();
    for (String word : type.split("\\s+"))
      prefix.append(word.isEmpty() ? "" : word.substring(0, 1).toUpperCase());
    Set<Object> names = new HashSet<>();
    for (Map<String, Object> object : list("objects"))
      names.add(object.get("name"));
    int n = 1;
    while (names.contains(String.format("%s-%07d", prefix, n)))
      n++;
    return String.format("%s-%07d", prefix, n);
  }

  /** The attributes that the item holds, without adding an empty map to it. */
  private static Map<?, ?> presentAttributes(Map<String, Object> item) {
    return (Map<?, ?>) item.getOrDefault("attributes", new LinkedHashMap<>());
  }

  /** Sets attributes (a null value as "") on the business object, or the connection, of that id. */
  public void setAttributes(boolean connection, String id, Map<?, ?> values) {
    Map<String, Object> attributes = attributes(connection ? connection(id) : object(id));
    for (Map.Entry<?, ?> entry : values.entrySet())
      attributes.put((String) entry.getKey(), entry.getValue() == null ? "" : (String) entry.getValue());
  }

  // ---- selects ------------------------------------------------------------------------------

  /** One row a business object: a select with no value is left out, a multi-value select is a list. */
  public Map<String, Object> objectRow(String id, List<String> selects, List<String> multiValueSelects) {
    Map<String, Object> object = object(id);
    Map<String, Object> row = new HashMap<>();
    for (String select : selects) {
      List<String> values = selectObject(object, select);
      if (values.isEmpty())
        continue;
      if (multiValueSelects != null && multiValueSelects.contains(select)) {
        StringList list = new StringList();
        list.addAll(values);
        row.put(select, list);
      } else
        row.put(select, values.get(0));
    }
    return row;
  }

  public Map<String, Object> connectionRow(String id, List<String> selects) {
    Map<String, Object> connection = connection(id);
    Map<String, Object> row = new HashMap<>();
    for (String select : selects) {
      List<String> values = selectConnection(connection, select);
      if (!values.isEmpty())
        row.put(select, values.get(0));
    }
    return row;
  }

  private List<String> selectObject(Map<String, Object> object, String select) {
    String id = (String) object.get("id");
    if (select.equals("id") || select.equals("physicalid"))
      return List.of(id);
    if (BASICS.contains(select)) // every object has them, "" when unset
      return List.of((String) object.getOrDefault(select, ""));
    if (select.startsWith("attribute["))
      return attribute(object, select);
    if (select.startsWith("interface[") && select.endsWith("]")) {
      Object interfaces = object.getOrDefault("interfaces", List.of());
      boolean has = ((List<?>) interfaces).contains(select.substring(10, select.length() - 1));
      return List.of(has ? "TRUE" : "FALSE");
    }
    boolean from = select.startsWith("from[");
    if (from || select.startsWith("to[")) {
      int end = select.indexOf(']');
      String type = select.substring(from ? 5 : 3, end);
      String rest = select.substring(end + 1);
      List<String> values = new ArrayList<>();
      for (Map<String, Object> connection : list("connections")) {
        if (type.equals(connection.get("type")) && id.equals(connection.get(from ? "from" : "to"))) {
          if (rest.isEmpty())
            return List.of("True");
          values.addAll(selectConnection(connection, rest.substring(1)));
        }
      }
      return rest.isEmpty() ? List.of("False") : values;
    }
    throw new IllegalArgumentException("unknown select " + select);
  }

  private List<String> selectConnection(Map<String, Object> connection, String select) {
    if (select.equals("id") || select.equals("physicalid"))
      return List.of((String) connection.get("id"));
    if (select.equals("type"))
      return value(connection.get(select));
    if (select.startsWith("attribute["))
      return attribute(connection, select);
    if (select.startsWith("from.") || select.startsWith("to.")) {
      int dot = select.indexOf('.');
      String end = (String) connection.get(select.substring(0, dot));
      return selectObject(object(end), select.substring(dot + 1));
    }
    throw new IllegalArgumentException("unknown select " + select);
  }

  private static List<String> attribute(Map<String, Object> item, String select) {
    String name = select.replaceFirst("^attribute\\[(.*)\\](\\.value)?$", "$1");
    return value(presentAttributes(item).get(name));
  }

  private static List<String> value(Object value) {
    return value == null ? List.of() : List.of((String) value);
  }

  // ---- queries ------------------------------------------------------------------------------

  /**
   * The ids of the business objects of that type (any, for "*"; with its subtypes, the "types" map
   * of type to parent type, when expandType is set) that the where clause holds for.
   */
  public List<String> findObjects(String type, boolean expandType, String where) {
    List<String> ids = new ArrayList<>();
    Map<?, ?> parents = (Map<?, ?>) root.getOrDefault("types", Map.of());
    for (Map<String, Object> object : list("objects")) {
      Object objectType = object.get("type");
      while (expandType && objectType != null && !objectType.equals(type))
        objectType = parents.get(objectType);
      if (("*".equals(type) || type.equals(objectType))
          && (where == null || where.isBlank() || new Where(select -> selectObject(object, select), where).holds()))
        ids.add((String) object.get("id"));
    }
    return ids;
  }

  /**
   * Where clause on an object or a connection, whose selects the selector reads: comparisons
   * (select == value, select != value) joined by &&, || and parentheses.
   */
  private static class Where {
    private final Function<String, List<String>> selector;
    private final String text;
    private int pos;

    Where(Function<String, List<String>> selector, String text) {
      this.selector = selector;
      this.text = text;
    }

    boolean holds() {
      boolean result = or();
      if (skip() < text.length())
        throw new IllegalArgumentException("bad where clause: " + text);
      return result;
    }

    private int skip() {
      while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
        pos++;
      return pos;
    }

    private boolean next(String token) {
      if (text.startsWith(token, skip())) {
        pos += token.length();
        return true;
      }
      return false;
    }

    private boolean or() {
      boolean result = and();
      while (next("||"))
        result = and() | result;
      return result;
    }

    private boolean and() {
      boolean result = term();
      while (next("&&"))
        result = term() & result;
      return result;
    }

    private boolean term() {
      if (next("(")) {
        boolean result = or();
        if (!next(")"))
          throw new IllegalArgumentException("missing ) in where clause: " + text);
        return result;
      }
      int start = skip(), depth = 0;
      // Only == and != are understood, joined by &&, || and parentheses. The server's where
      // clauses also take other operators, such as ordering and pattern matching, and this parser
      // throws on them.
      while (pos < text.length() && (depth > 0 || !(text.startsWith("==", pos) || text.startsWith("!=", pos)))) {
        char c = text.charAt(pos++);
        depth += c == '[' ? 1 : c == ']' ? -1 : 0;
      }
      String select = text.substring(start, pos).trim();
      boolean equal = next("==");
      if (!equal && !next("!="))
        throw new IllegalArgumentException("no == or != in where clause: " + text);
      String literal;
      char quote = text.charAt(skip());
      if (quote == '\'' || quote == '"') {
        int close = text.indexOf(quote, pos + 1);
        literal = text.substring(pos + 1, close);
        pos = close + 1;
      } else {
        int begin = pos;
        while (pos < text.length() && !Character.isWhitespace(text.charAt(pos)) && ")&|".indexOf(text.charAt(pos)) < 0)
          pos++;
        literal = text.substring(begin, pos);
      }
      List<String> values = selector.apply(select);
      boolean found = false;
      for (String value : values.isEmpty() ? List.of("") : values)
        found |= literal.equalsIgnoreCase("true") || literal.equalsIgnoreCase("false")
            ? literal.equalsIgnoreCase(value) : literal.equals(value);
      return equal == found;
    }
  }

  // ---- MQL ----------------------------------------------------------------------------------

  private static final Pattern PARAMETER = Pattern.compile("\\$(\\d+)");

  /** Runs an MQL command; $1, $2 … are bound to args as whole values, never parsed as MQL. */
  public String mql(String command, String[] args) {
    List<String> values = new ArrayList<>();
    Matcher matcher = PARAMETER.matcher(command.trim().replaceAll("\\s+", " ").toLowerCase());
    StringBuffer shape = new StringBuffer();
    while (matcher.find()) {
      int n = Integer.parseInt(matcher.group(1));
      if (args == null || n < 1 || n > args.length || args[n - 1] == null)
        throw new IllegalArgumentException("$" + n + " is not bound in: " + command);
      values.add(args[n - 1]);
      matcher.appendReplacement(shape, "\\$");
    }
    matcher.appendTail(shape);
    String form = shape.toString();
    Matcher basic = Pattern.compile("mod bus \\$ (\\w+) \\$").matcher(form);
    if (basic.matches() && BASICS.contains(basic.group(1))) {
      object(values.get(0)).put(basic.group(1), values.get(1));
      return "";
    }
    switch (form) {
      case "mod bus $ $ $":
        setAttributes(false, values.get(0), Map.of(values.get(1), values.get(2)));
        return "";
      case "query connection type $ where $ select $ dump $": {
        StringBuilder out = new StringBuilder();
        for (Map<String, Object> connection : list("connections")) {
          if (values.get(0).equals(connection.get("type"))
              && (values.get(1).isBlank() || new Where(select -> selectConnection(connection, select), values.get(1)).holds())) {
            out.append(out.length() > 0 ? "\n" : "").append(connection.get("type"));
            for (String value : selectConnection(connection, values.get(2)))
              out.append(values.get(3)).append(value);
          }
        }
        return out.toString();
      }
      // Reports the attribute when any object or connection holds a value for it. The server's
      // list attribute reads the schema's attribute definitions, whether or not any item uses
      // them.
      case "list attribute $":
        for (String kind : new String[] { "objects", "connections" })
          for (Map<String, Object> item : list(kind))
            if (presentAttributes(item).containsKey(values.get(0)))
              return values.get(0);
        return "";
      // Removes only the values that objects and connections hold. The server's delete attribute
      // removes the attribute's definition from the schema.
      case "delete attribute $":
        for (String kind : new String[] { "objects", "connections" })
          for (Map<String, Object> item : list(kind))
            presentAttributes(item).remove(values.get(0));
        return "";
      // Both do nothing here, while the server's MQL turns the session's triggers off and on. This
      // store has no triggers, so none run either way.
      case "trigger off":
      case "trigger on":
        return "";
      case "print policy $ select $ dump": {
        Object policy = ((Map<?, ?>) root.get("policies")).get(values.get(0));
        if (!(policy instanceof Map))
          throw new IllegalArgumentException("no policy " + values.get(0));
        return String.valueOf(((Map<?, ?>) policy).get(values.get(1)));
      }
      case "add bus $ $ $ policy $ vault $ select $ dump": {
        Map<String, Object> object = new LinkedHashMap<>();
        object.put("id", newId());
        object.put("type", values.get(0));
        object.put("name", values.get(1));
        object.put("revision", values.get(2));
        object.put("policy", values.get(3));
        object.put("vault", values.get(4));
        list("objects").add(object);
        return String.join(",", selectObject(object, values.get(5)));
      }
      case "add connection $ from $ to $ select $ dump": {
        Map<String, Object> connection = new LinkedHashMap<>();
        connection.put("id", newId());
        connection.put("type", values.get(0));
        connection.put("from", object(values.get(1)).get("id"));
        connection.put("to", object(values.get(2)).get("id"));
        list("connections").add(connection);
        return String.join(",", selectConnection(connection, values.get(3)));
      }
      case "delete bus $": {
        String id = (String) object(values.get(0)).get("id");
        list("objects").removeIf(object -> id.equals(object.get("id")));
        list("connections").removeIf(c -> id.equals(c.get("from")) || id.equals(c.get("to")));
        return "";
      }
      default:
        throw new IllegalArgumentException("unknown MQL command: " + command);
    }
  }

  // ---- JSON ---------------------------------------------------------------------------------

  @SuppressWarnings("unchecked")
  private static <T> T toJava(JsonValue value) {
    switch (value.getValueType()) {
      case OBJECT: {
        Map<String, Object> map = new LinkedHashMap<>();
        ((JsonObject) value).forEach((key, item) -> map.put(key, toJava(item)));
        return (T) map;
      }
      case ARRAY: {
        List<Object> list = new ArrayList<>();
        ((JsonArray) value).forEach(item -> list.add(toJava(item)));
        return (T) list;
      }
      case STRING:
        return (T) ((JsonString) value).getString();
      case NULL:
        return null;
      default:
        return (T) value.toString();
    }
  }

  private static JsonValue toJson(Object value) {
    if (value instanceof Map) {
      JsonObjectBuilder builder = Json.createObjectBuilder();
      ((Map<?, ?>) value).forEach((key, item) -> builder.add((String) key, toJson(item)));
      return builder.build();
    }
    if (value instanceof List) {
      JsonArrayBuilder builder = Json.createArrayBuilder();
      ((List<?>) value).forEach(item -> builder.add(toJson(item)));
      return builder.build();
    }
    return value == null ? JsonValue.NULL : Json.createValue((String) value);
  }
}
