package com.lanvebex.spic.common.migration;

import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.DomainRelationship;
import com.matrixone.apps.domain.util.MapList;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

import org.junit.jupiter.api.io.TempDir;

import server.Store;

/** A small store made by each test, and the JPOs called on it as the server calls them. */
abstract class MigrationTestBase {

	/**
	 * The prefix, trailing dot included, lets tests name a JPO by its simple class name.
	 */
	static final String PACKAGE = "com.lanvebex.spic.common.migration.";

	/**
	 * JUnit gives each test a new empty folder; migrations write their files under it and lines
	 * reads them back.
	 */
	@TempDir
	Path dir;
	Context context;

	/** JSON written with ' for " and ` for an escaped quote inside a string. */
	void store(String json) {
		// Lets tests write JSON in Java literals without escapes: {'a':'x`y'} becomes
		// {"a":"x\"y"}. A value can therefore never hold an apostrophe.
		context = new Context(new Store(json.replace("'", "\"").replace("`", "\\\"")));
	}

	/** Creates the JPO with its (Context, String[]) constructor and calls the method with (Context, String[]). */
	Object call(String jpo, String method, String... args) throws Exception {
		Class<?> c = Class.forName(PACKAGE + jpo);
		// The same args go to the constructor and to the method, as server.Runner passes them.
		Object program = c.getConstructor(Context.class, String[].class).newInstance(context, args);
		// An exception from the JPO arrives wrapped in InvocationTargetException.
		return c.getMethod(method, Context.class, String[].class).invoke(program, context, args);
	}

	/** Runs a migration of ENOXSourcingMigration_mxJPO with the test's folder. */
	void migrate(String method) throws Exception {
		call("ENOXSourcingMigration_mxJPO", method, dir.toString());
	}

	/** Runs the driver's startMigration on one migration map, packed as a calling program packs it. */
	void startMigration(Map<String, Object> migration) throws Exception {
		// Unlike migrate, this passes the folder with a trailing "/".
		migration.put("documentDirectory", dir + "/");
		MapList migrations = new MapList();
		migrations.add(migration);
		Map<String, Object> args = new HashMap<>();
		args.put("methodMapListToExecute", migrations);
		// The method gets a one-element array, which JPO.unpackArgs turns back into this map.
		call("ENOXSourcingCommonMigration_mxJPO", "startMigration", JPO.packArgs(args));
	}

	String get(String id, String select) {
		return (String) DomainObject.getInfo(context, new String[] { id }, list(select), null).get(0).get(select);
	}

	String getConnection(String id, String select) {
		return (String) DomainRelationship.getInfo(context, new String[] { id }, list(select)).get(0).get(select);
	}

	/** Ids of the objects of that type that the where clause holds for. */
	List<String> find(String type, String where) {
		// false: only objects of exactly that type match, not its subtypes.
		return context.getStore().findObjects(type, false, where);
	}

	List<String> lines(String objectType, String migration, String file) throws Exception {
		Path path = dir.resolve(objectType).resolve(migration).resolve(file);
		// A migration that wrote no such file gives an empty list, not an exception.
		return Files.exists(path) ? Files.readAllLines(path) : List.of();
	}

	static StringList list(String... values) {
		StringList list = new StringList();
		list.addAll(List.of(values));
		return list;
	}
}
