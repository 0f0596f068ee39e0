/*
 * Checks the edge cases behind the migration jobs: how a closure comment is cut from its prefix,
 * how a failing batch is undone and logged, and how each request category maps states and
 * policies. It also checks how ids are split into chunks of ten, and how the driver handles
 * connection migrations, reused chunks and a failing read. The request tests build their seed text
 * with a helper that adds matching template and route connections. The driver test uses a
 * recording target class in place of a migration JPO.
 */
package com.lanvebex.spic.common.migration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.domain.util.MqlUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.junit.jupiter.api.Test;

/** The rules, branches and error paths that the migration jobs rest on. */
class MigrationRulesTest extends MigrationTestBase {

	@Test
	void closureCommentIsAllTextAfterThePrefix() throws Exception {
		// Only the first "Cancelled - " is removed, so a repeated prefix stays in the comment. A
		// prefix with nothing after it gives an empty but set comment, and neither case counts as
		// a failure.
		store("{'objects':["
				+ "{'id':'cr1','type':'SRCComponentRequest','current':'Completed','attributes':{'Title':'R1','SRCREQUEST.Comments':'Rejected - '}},"
				+ "{'id':'cr2','type':'SRCComponentRequest','current':'Completed','attributes':{'Title':'R2','SRCREQUEST.Comments':'Cancelled - Cancelled - twice'}}]}");
		migrate("migrateComponentRequestClosureDetails");
		assertEquals("Rejected", get("cr1", "attribute[Completion Status]"));
		assertEquals("", get("cr1", "attribute[Closure Comments]"));
		assertEquals("Cancelled - twice", get("cr2", "attribute[Closure Comments]"));
		assertEquals(List.of(), lines("SRCComponentRequest", "ComponentRequestClosureDetailsMigration", "logs/Failure.log"));
	}

	@Test
	void failedBatchIsRolledBackAndLoggedById() throws Exception {
		// cr1's entry is valid, but cr2's value is a JSON object rather than an array, so cr2
		// fails. Both requests share one batch, so cr1's source is rolled back too and both ids
		// are logged as failures.
		store("{'policies':{'SRC Request Source':{'sequence':'1'}},'objects':["
				+ "{'id':'cr1','type':'SRCComponentRequest','attributes':{'Title':'R1','SRCComponentRequest.Source Information':'[{`manufacturer`:`M1`}]'}},"
				+ "{'id':'cr2','type':'SRCComponentRequest','attributes':{'Title':'R2','SRCComponentRequest.Source Information':'{}'}}]}");
		migrate("migrateComponentRequestSourceInformation");
		assertEquals(List.of(), find("SRCComponentRequestSource", ""));
		assertEquals(List.of("cr1|R1", "cr2|R2"),
				lines("SRCComponentRequest", "ComponentRequestSourceInformationMigration", "logs/Failure.log"));
	}

	@Test
	void requestStatesTranslatedByCategory() throws Exception {
		// Each request is tied to one category: crA and crE to source change, crB to modification,
		// crC to introduction and crD to standard.
		store("{'objects':["
				+ request("crA", "Completed", "scn", "state_EvaluationReview", "")
				+ request("crB", "Implementation", "mod", "state_ImplementationReview", "")
				+ request("crC", "Submitted", "intro", "state_Evaluation", "")
				+ request("crD", "Evaluation", "std", "state_Evaluation", "")
				+ request("crE", "Needs Clarification", "scn", "state_Implementation", ",'Completion Previous State':'Implementation'")
				+ "{'id':'scn','type':'SRCRequestTemplate','attributes':{'SRC Request Category':'SRC Source Change Notification V1'}},"
				+ "{'id':'mod','type':'SRCRequestTemplate','attributes':{'SRC Request Category':'SRC Component Modification Request'}},"
				+ "{'id':'intro','type':'SRCRequestTemplate','attributes':{'SRC Request Category':'SRC Component Introduction Request V1'}},"
				+ "{'id':'std','type':'SRCRequestTemplate','attributes':{'SRC Request Category':'SRC Standard Request'}}],"
				+ "'connections':[" + connections + "]}");
		migrate("migrateObjectRouteRelAttrForComponentRequest");
		// crA's Completed becomes Closed, and its route's Evaluation Review becomes Impact Review.
		assertRequest("crA", "SRC Source Change Notification Component Request", "Closed",
				"policy_SRCSourceChangeNotificationComponentRequest", "state_ImpactReview");
		// crB and crC end up under one policy although their categories differ; Submitted is kept,
		// and Implementation becomes Component Qualification.
		assertRequest("crB", "SRC New Or Modification Request Component Request", "Component Qualification",
				"policy_SRCNewOrModificationRequestComponentRequest", "state_FinalReview");
		assertRequest("crC", "SRC New Or Modification Request Component Request", "Submitted",
				"policy_SRCNewOrModificationRequestComponentRequest", "state_ComponentIdentification");
		// The standard category leaves the policy, the state and the route names as they are.
		assertRequest("crD", "SRC Request", "Evaluation", "policy_SRCRequest", "state_Evaluation");
		// crE stays under SRC Request in Needs Clarification, yet its route is translated, and its
		// previous state Implementation is mapped the same way into Request Completion Previous
		// State.
		assertRequest("crE", "SRC Request", "Needs Clarification",
				"policy_SRCSourceChangeNotificationComponentRequest", "state_ImpactMitigationProposal");
		assertEquals("Impact Mitigation Proposal", get("crE", "attribute[Request Completion Previous State]"));
		// With no previous state to map, crA gets none.
		assertNull(get("crA", "attribute[Request Completion Previous State]"));
	}

	/**
	 * Filled by request() as a side effect. Java evaluates the concatenation left to right, so
	 * every request() call has run before connections is read into the seed text. JUnit creates a
	 * new instance for each test, so it starts empty each time.
	 */
	private String connections = "";

	/**
	 * The returned object text ends in a comma, so at least one more object must follow it. The
	 * attributes argument, when given, must begin with a comma. Title is set to the id, and the
	 * connection ids are t or r followed by the request id.
	 */
	private String request(String id, String current, String template, String routeState, String attributes) {
		connections += (connections.isEmpty() ? "" : ",") + "{'id':'t" + id + "','type':'SRC Request Template','from':'" + id + "','to':'" + template + "'},"
				+ "{'id':'r" + id + "','type':'Object Route','from':'" + id + "','to':'" + template + "','attributes':{'Route Base State':'" + routeState + "'}}";
		return "{'id':'" + id + "','type':'SRCComponentRequest','policy':'SRC Request','current':'" + current
				+ "','attributes':{'Title':'" + id + "'" + attributes + "}},";
	}

	/**
	 * Joining each pair with | makes one assertion report both values when either is wrong.
	 */
	private void assertRequest(String id, String policy, String current, String routePolicy, String routeState) {
		assertEquals(policy + "|" + current, get(id, "policy") + "|" + get(id, "current"));
		assertEquals(routePolicy + "|" + routeState,
				getConnection("r" + id, "attribute[Route Base Policy]") + "|" + getConnection("r" + id, "attribute[Route Base State]"));
	}

	@Test
	void idsGoIntoChunksOfTenAndEachChunkIsProcessed() throws Exception {
		StringBuilder objects = new StringBuilder();
		for (int i = 1; i <= 25; i++)
			objects.append(i > 1 ? "," : "").append("{'id':'q" + i + "','type':'SRCQualification','name':'Q" + i + "'}");
		store("{'objects':[" + objects + "]}");
		migrate("migrateQualificationTitleAttribute");
		// 25 ids give chunks 0 to 2, with 10, 10 and 5 lines; chunk 3 is never written, so it
		// reads as empty.
		for (int chunk = 0; chunk < 3; chunk++)
			assertEquals(chunk < 2 ? 10 : 5, lines("SRCQualification", "migrateQualificationTitleAttribute", "chunks/list_" + chunk + ".txt").size());
		assertEquals(List.of(), lines("SRCQualification", "migrateQualificationTitleAttribute", "chunks/list_3.txt"));
		assertEquals(List.of(), find("SRCQualification", "attribute[Title] == ''"));
	}

	/** A migration target that records the rows that the driver hands it. */
	public static class Recorder {
		/**
		 * The driver is given this class and the record method; the static list lets the test see
		 * what each instance received, so it is cleared before use.
		 */
		static final List<MapList> BATCHES = new ArrayList<>();

		public Recorder(Context context, String[] args) {
		}

		public void record(Context context, MapList rows) {
			BATCHES.add(rows);
		}
	}

	@Test
	void connectionMigrationAndExistingChunks() throws Exception {
		store("{'objects':[{'id':'a','type':'Part'},{'id':'b','type':'Route'}],'connections':["
				+ "{'id':'c1','type':'Object Route','from':'a','to':'b','attributes':{'Route Base State':'s1'}},"
				+ "{'id':'c2','type':'Reference Document','from':'a','to':'b'},"
				+ "{'id':'c3','type':'Object Route','from':'a','to':'b','attributes':{'Route Base State':'s3'}},"
				+ "{'id':'c4','type':'Object Route','from':'a','to':'b','attributes':{'Route Base State':'s4'}}]}");
		Recorder.BATCHES.clear();
		Map<String, Object> migration = new HashMap<>();
		migration.put("objectType", "Object Route");
		migration.put("strMigrationName", "Routes");
		migration.put("className", Recorder.class.getName());
		migration.put("methodName", "record");
		migration.put("slAttributeSelects", list("id", "attribute[Route Base State]", "from.id"));
		// Uppercase TRUE is accepted for a connection migration; the where clause drops c4, and
		// the type drops c2.
		migration.put("isRelMigration", "TRUE");
		migration.put("whereClause", "attribute[Route Base State] != s4");
		startMigration(migration);
		migration.put("strMigrationName", "RoutesAgain");
		// The second run reads the chunk files of "Routes" in place of querying, and must hand the
		// target the same rows in the same order.
		migration.put("useExistingChunksOf", "Routes");
		startMigration(migration);
		assertEquals(List.of("c1", "c3"), lines("Object Route", "RoutesAgain", "chunks/list_0.txt"));
		assertEquals(2, Recorder.BATCHES.size());
		for (MapList rows : Recorder.BATCHES) {
			assertEquals(List.of("c1|s1|a", "c3|s3|a"), List.of(row(rows.get(0)), row(rows.get(1))));
		}
		// The chunks name connections that are gone: the read fails, and the pushed context is popped.
		MqlUtil.mqlCommand(context, "delete bus $1", new String[] { "a" });
		migration.put("strMigrationName", "RoutesGone");
		assertThrows(InvocationTargetException.class, () -> startMigration(migration));
		// A further pop fails, which shows the failed run left no context pushed.
		assertThrows(IllegalStateException.class, () -> context.getStore().popContext());
	}

	/**
	 * Joins the three selected values, so one row compares as a single string.
	 */
	private static String row(Map<?, ?> row) {
		return row.get("id") + "|" + row.get("attribute[Route Base State]") + "|" + row.get("from.id");
	}
}
