/*
 * Seeds a store with objects, connections, policies and types described in single-quoted JSON,
 * runs one migration method, and then reads back attributes, states, connections and the job's log
 * and chunk files. Each test checks both what a job changes and what it leaves alone, using at
 * least one seeded object that falls outside the job's selection. The success log is expected to
 * hold one id|title line for each migrated object, in seeding order, so the logged list also
 * records which objects the job selected.
 */
package com.lanvebex.spic.common.migration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.matrixone.apps.domain.util.MqlUtil;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.JPO;

import org.junit.jupiter.api.Test;

/** One test a job of the migration JPOs, as the server starts them. */
class MigrationJobsTest extends MigrationTestBase {

	@Test
	void closureDetailsOfCompletedRequests() throws Exception {
		// Only Completed requests are selected: cr4 carries a Rejected prefix but is in
		// Evaluation, so nothing is written for it. The comment's prefix decides the status, and
		// with no prefix, as for cr3, the status is Approved.
		store("{'objects':["
				+ "{'id':'cr1','type':'SRCComponentRequest','current':'Completed','attributes':{'Title':'R1','SRCREQUEST.Comments':'Rejected - Obsolete part'}},"
				+ "{'id':'cr2','type':'SRCComponentRequest','current':'Completed','attributes':{'Title':'R2','SRCREQUEST.Comments':'Cancelled - Duplicate'}},"
				+ "{'id':'cr3','type':'SRCComponentRequest','current':'Completed','attributes':{'Title':'R3','SRCREQUEST.Comments':'Done'}},"
				+ "{'id':'cr4','type':'SRCComponentRequest','current':'Evaluation','attributes':{'Title':'R4','SRCREQUEST.Comments':'Rejected - Open'}}]}");
		migrate("migrateComponentRequestClosureDetails");
		assertEquals("Rejected", get("cr1", "attribute[Completion Status]"));
		// The previous state is not read from the request: both closed requests get Evaluation
		// Review.
		assertEquals("Evaluation Review", get("cr1", "attribute[Completion Previous State]"));
		assertEquals("Obsolete part", get("cr1", "attribute[Closure Comments]"));
		assertEquals("Cancelled", get("cr2", "attribute[Completion Status]"));
		assertEquals("Evaluation Review", get("cr2", "attribute[Completion Previous State]"));
		assertEquals("Duplicate", get("cr2", "attribute[Closure Comments]"));
		assertEquals("Approved", get("cr3", "attribute[Completion Status]"));
		// Without a prefix there is no closure comment to write, so the attribute stays unset
		// rather than empty.
		assertNull(get("cr3", "attribute[Closure Comments]"));
		assertNull(get("cr4", "attribute[Completion Status]"));
		assertEquals(List.of("cr1|R1", "cr2|R2", "cr3|R3"),
				lines("SRCComponentRequest", "ComponentRequestClosureDetailsMigration", "logs/Success.log"));
	}

	@Test
	void sourceInformationBecomesSourceObjects() throws Exception {
		// cr1 holds two Source Information entries, the second with no part source or URL; cr2's
		// empty value gives no sources and no log line. Only d1 starts with a Reference Document
		// connection, so the check at the end of the loop also shows d2 being connected.
		store("{'vault':'V','policies':{'SRC Request Source':{'sequence':'A,B'}},'objects':["
				+ "{'id':'cr1','type':'SRCComponentRequest','owner':'ann','project':'P','organization':'O','attributes':{'Title':'R1',"
				+ "'SRCComponentRequest.Source Information':'[{`manufacturer`:`M1`,`partNumber`:`N1`,`partSource`:`S1`,`partSourceURL`:`U1`,`attachmentId`:[`d1`]},"
				+ "{`manufacturer`:`M2`,`partNumber`:`N2`,`attachmentId`:[`d2`]}]'}},"
				+ "{'id':'cr2','type':'SRCComponentRequest','attributes':{'Title':'R2','SRCComponentRequest.Source Information':''}},"
				+ "{'id':'d1','type':'Document'},{'id':'d2','type':'Document'}],"
				+ "'connections':[{'id':'c1','type':'Reference Document','from':'cr1','to':'d1'}]}");
		migrate("migrateComponentRequestSourceInformation");
		List<String> sources = find("SRCComponentRequestSource", "to[SRC Request Source].from.id == cr1");
		assertEquals(2, sources.size());
		for (String source : sources) {
			// Taking the digit after M lets one loop body check either source without relying on
			// the order that find returns them in: for M2, n is "2", so the source must link to d2
			// and have part number N2.
			String n = get(source, "attribute[SRC Manufacturer]").substring(1);
			assertEquals("N" + n, get(source, "attribute[SRC Manufacturer Part Number]"));
			assertEquals("d" + n, get(source, "from[SRC Source Document].to.id"));
			assertEquals(n.equals("1") ? "U1" : null, get(source, "attribute[SRC Part Source URL]"));
			// The revision is the first value of the source policy's sequence "A,B"; the vault
			// comes from the seeded vault, and the owner, project and organization come from cr1.
			assertEquals("A", get(source, "revision"));
			assertEquals("V", get(source, "vault"));
			assertEquals("ann|P|O", get(source, "owner") + "|" + get(source, "project") + "|" + get(source, "organization"));
			// The attached document's Reference Document connection must carry the new source's
			// name as its Document Classification.
			assertEquals(List.of("d" + n), find("Document", "to[Reference Document].attribute[Document Classification] == '"
					+ get(source, "name") + "' && id == d" + n));
		}
		assertEquals(List.of("cr1|R1"), lines("SRCComponentRequest", "ComponentRequestSourceInformationMigration", "logs/Success.log"));
	}

	@Test
	void requestTemplatesChangeType() throws Exception {
		// SRCOtherRequestTemplate is declared as a subtype of SRCRequestTemplate, and rt3 keeps
		// its type, so only objects of exactly the old type are retyped.
		store("{'types':{'SRCOtherRequestTemplate':'SRCRequestTemplate'},'objects':["
				+ "{'id':'rt1','type':'SRCRequestTemplate','attributes':{'Title':'T1'}},"
				+ "{'id':'rt2','type':'SRCRequestTemplate','attributes':{'Title':'T2'}},"
				+ "{'id':'rt3','type':'SRCOtherRequestTemplate','attributes':{'Title':'T3'}},{'id':'wf','type':'Route Template'}],"
				+ "'connections':[{'id':'c1','type':'SRC Workflow Template','from':'rt1','to':'wf'}]}");
		migrate("migrateRequestTemplates");
		assertEquals("SRCComponentRequestTemplate", get("rt1", "type"));
		assertEquals("SRCComponentRequestTemplate", get("rt2", "type"));
		assertEquals("SRCOtherRequestTemplate", get("rt3", "type"));
		// Retyping keeps the object's attributes and connections, shown by rt1's Title and its
		// workflow template.
		assertEquals("T1", get("rt1", "attribute[Title]"));
		assertEquals("wf", get("rt1", "from[SRC Workflow Template].to.id"));
		assertEquals(List.of("rt1|T1", "rt2|T2"), lines("SRCRequestTemplate", "RequestTemplateMigration", "logs/Success.log"));
	}

	@Test
	void completionDetailsMoveToRequestCompletionAttributes() throws Exception {
		// Twelve requests to copy fill two chunks of ten.
		StringBuilder objects = new StringBuilder("{'id':'cr0','type':'SRCComponentRequest','attributes':{'Title':'R0','Completion Status':''}}");
		// Holds the expected log lines, cr1|R1 to cr12|R12, in seeding order.
		List<String> migrated = new ArrayList<>();
		for (int i = 1; i <= 12; i++) {
			objects.append(",{'id':'cr" + i + "','type':'SRCComponentRequest','attributes':{'Title':'R" + i
					+ "','Completion Status':'Approved','Completion Previous State':'State " + i + "'}}");
			migrated.add("cr" + i + "|R" + i);
		}
		// cr0 has an empty Completion Status, so it is not copied and does not appear in the log.
		store("{'objects':[" + objects + "]}");
		migrate("migrateCompletionDetailsOfComponentRequest");
		for (int i = 1; i <= 12; i++) {
			assertEquals("Approved", get("cr" + i, "attribute[Request Completion Status]"));
			assertEquals("State " + i, get("cr" + i, "attribute[Request Completion Previous State]"));
		}
		assertNull(get("cr0", "attribute[Request Completion Status]"));
		// After copying, the job deletes both old attribute definitions, so listing them by name
		// returns an empty result.
		assertEquals("", MqlUtil.mqlCommand(context, "list attribute $1", new String[] { "Completion Status" }));
		assertEquals("", MqlUtil.mqlCommand(context, "list attribute $1", new String[] { "Completion Previous State" }));
		assertEquals(migrated, lines("SRCComponentRequest", "ComponentRequestCompletionDetailsMigration", "logs/Success.log"));
		// Run again in the same folder, it finds nothing to copy and reads no chunk of the first run.
		migrate("migrateCompletionDetailsOfComponentRequest");
		// cr1's copied value survives the rerun, even though the attributes it was copied from no
		// longer exist.
		assertEquals("Approved", get("cr1", "attribute[Request Completion Status]"));
	}

	@Test
	void workflowTemplateStatusTranslatedByCategory() throws Exception {
		// Both templates are in the source-change category, but only rt1 has workflow connections,
		// so only rt1 is logged. Each connection's SRC Request Status is mapped by the category:
		// Evaluation to Impact Identification and Implementation Review to Final Review.
		store("{'objects':["
				+ "{'id':'rt1','type':'SRCRequestTemplate','attributes':{'Title':'T1','SRC Request Category':'SRC Source Change Notification V1'}},"
				+ "{'id':'rt2','type':'SRCRequestTemplate','attributes':{'Title':'T2','SRC Request Category':'SRC Source Change Notification V1'}},"
				+ "{'id':'wf','type':'Route Template'}],'connections':["
				+ "{'id':'c1','type':'SRC Workflow Template','from':'rt1','to':'wf','attributes':{'SRC Request Status':'Evaluation'}},"
				+ "{'id':'c2','type':'SRC Workflow Template','from':'rt1','to':'wf','attributes':{'SRC Request Status':'Implementation Review'}}]}");
		migrate("migrateWorkFlowTemplateRequestStateForRequestTemplate");
		assertEquals("Impact Identification", getConnection("c1", "attribute[SRC Request Status]"));
		assertEquals("Final Review", getConnection("c2", "attribute[SRC Request Status]"));
		assertEquals(List.of("rt1|T1"), lines("SRCRequestTemplate", "WorkFlowTemplateRequestStateForRequestTemplate", "logs/Success.log"));
	}

	@Test
	void objectRouteOfComponentRequest() throws Exception {
		// cr1 gets its category through its SRC Request Template connection to rt1. Both requests
		// have one Object Route to r1, and c3 has no Route Base Policy at all.
		store("{'objects':["
				+ "{'id':'cr1','type':'SRCComponentRequest','policy':'SRC Request','current':'Evaluation','attributes':{'Title':'R1'}},"
				+ "{'id':'cr2','type':'SRCComponentRequest','policy':'SRC Request','current':'Evaluation','attributes':{'Title':'R2'}},"
				+ "{'id':'rt1','type':'SRCRequestTemplate','attributes':{'SRC Request Category':'SRC Source Change Notification V1'}},"
				+ "{'id':'r1','type':'Route'}],'connections':["
				+ "{'id':'c1','type':'SRC Request Template','from':'cr1','to':'rt1'},"
				+ "{'id':'c2','type':'Object Route','from':'cr1','to':'r1','attributes':{'Route Base Policy':'policy_SRCRequest','Route Base State':'state_Evaluation'}},"
				+ "{'id':'c3','type':'Object Route','from':'cr2','to':'r1','attributes':{'Route Base State':'state_Evaluation'}}]}");
		migrate("migrateObjectRouteRelAttrForComponentRequest");
		// The request itself moves to the category's policy and the mapped state, and its route
		// connection gets the symbolic names of both.
		assertEquals("SRC Source Change Notification Component Request", get("cr1", "policy"));
		assertEquals("Impact Identification", get("cr1", "current"));
		assertEquals("policy_SRCSourceChangeNotificationComponentRequest", getConnection("c2", "attribute[Route Base Policy]"));
		assertEquals("state_ImpactIdentification", getConnection("c2", "attribute[Route Base State]"));
		// cr2 has no template, so no category: its route gets the default policy's names.
		assertEquals("policy_SRCRequest|state_Evaluation", getConnection("c3", "attribute[Route Base Policy]") + "|" + getConnection("c3", "attribute[Route Base State]"));
		// cr2 has no category but is still logged as a success.
		assertEquals(List.of("cr1|R1", "cr2|R2"), lines("SRCComponentRequest", "ObjectRouteRelAttrForComponentRequest", "logs/Success.log"));

		// cr3's state is not in its category's map: the batch fails, and cr1's change is undone too.
		store("{'objects':["
				+ "{'id':'cr1','type':'SRCComponentRequest','policy':'SRC Request','current':'Evaluation','attributes':{'Title':'R1'}},"
				+ "{'id':'cr3','type':'SRCComponentRequest','policy':'SRC Request','current':'On Hold','attributes':{'Title':'R3'}},"
				+ "{'id':'rt1','type':'SRCRequestTemplate','attributes':{'SRC Request Category':'SRC Source Change Notification V1'}}],'connections':["
				+ "{'id':'c1','type':'SRC Request Template','from':'cr1','to':'rt1'},{'id':'c3','type':'SRC Request Template','from':'cr3','to':'rt1'}]}");
		// With a fresh store holding only template connections, the job fails on cr3 and leaves
		// both requests as they were.
		migrate("migrateObjectRouteRelAttrForComponentRequest");
		assertEquals("SRC Request|Evaluation", get("cr1", "policy") + "|" + get("cr1", "current"));
		assertEquals("SRC Request", get("cr3", "policy"));
		// Every request of the failed batch is logged as a failure, not just the one that caused
		// it.
		assertEquals(List.of("cr1|R1", "cr3|R3"), lines("SRCComponentRequest", "ObjectRouteRelAttrForComponentRequest", "logs/Failure.log"));
	}

	@Test
	void usageQualificationContextMovesToEquivalentQualification() throws Exception {
		// uq1 and uq2 each have an equivalent qualification as prerequisite, a context part and a
		// target. uq1's target is a part with the ManufacturerEquivalentItemExtension interface,
		// and uq2's is a SRC Manufacturing Item Proxy. uq3's prerequisite is a plain
		// SRCQualification.
		store("{'objects':["
				+ "{'id':'uq1','type':'SRCUsageQualification','name':'UQ1'},{'id':'uq2','type':'SRCUsageQualification','name':'UQ2'},"
				+ "{'id':'uq3','type':'SRCUsageQualification','name':'UQ3'},"
				+ "{'id':'eq1','type':'SRCEquivalentQualification'},{'id':'eq2','type':'SRCEquivalentQualification'},{'id':'q3','type':'SRCQualification'},"
				+ "{'id':'x1','type':'Part'},{'id':'x2','type':'Part'},{'id':'mei','type':'Part','interfaces':['ManufacturerEquivalentItemExtension']},"
				+ "{'id':'mip','type':'SRC Manufacturing Item Proxy'}],'connections':["
				+ "{'id':'c1','type':'SRCQualificationPrereq','from':'uq1','to':'eq1'},{'id':'c2','type':'SRCUsageQualificationContext','from':'uq1','to':'x1'},"
				+ "{'id':'c3','type':'SRCQualificationTarget','from':'uq1','to':'mei'},"
				+ "{'id':'c4','type':'SRCQualificationPrereq','from':'uq2','to':'eq2'},{'id':'c5','type':'SRCUsageQualificationContext','from':'uq2','to':'x2'},"
				+ "{'id':'c6','type':'SRCQualificationTarget','from':'uq2','to':'mip'},"
				+ "{'id':'c7','type':'SRCQualificationPrereq','from':'uq3','to':'q3'},{'id':'c8','type':'SRCUsageQualificationContext','from':'uq3','to':'x1'},"
				+ "{'id':'c9','type':'SRCQualificationTarget','from':'uq3','to':'mei'}]}");
		migrate("migrateContextOfCQtoEEQ");
		// Each equivalent qualification now points at its usage qualification's context part
		// through SRCCONTEXTRESTRICTION.
		assertEquals("x1", get("eq1", "from[SRCCONTEXTRESTRICTION].to.id"));
		assertEquals("x2", get("eq2", "from[SRCCONTEXTRESTRICTION].to.id"));
		// uq1 and uq2 are deleted after the move. uq3 is left in place and q3 gains no
		// restriction, so the select on q3 reads False.
		assertEquals(List.of("uq3"), find("SRCUsageQualification", ""));
		assertEquals("False", get("q3", "from[SRCCONTEXTRESTRICTION]"));
		// This job's folder is named after its method, unlike the jobs above.
		assertEquals(List.of("uq1|UQ1", "uq2|UQ2"), lines("SRCUsageQualification", "migrateContextOfCQtoEEQ", "logs/Success.log"));
	}

	@Test
	void emptyQualificationTitleGetsName() throws Exception {
		// q1 has an empty Title, q2 has none at all and q3 has a value; the first two get their
		// name as Title, spaces included.
		store("{'objects':[{'id':'q1','type':'SRCQualification','name':'Q 1','attributes':{'Title':''}},"
				+ "{'id':'q2','type':'SRCQualification','name':'Q2'},"
				+ "{'id':'q3','type':'SRCQualification','name':'Q3','attributes':{'Title':'Kept'}}]}");
		migrate("migrateQualificationTitleAttribute");
		assertEquals("Q 1", get("q1", "attribute[Title]"));
		assertEquals("Q2", get("q2", "attribute[Title]"));
		assertEquals("Kept", get("q3", "attribute[Title]"));
		// The chunk list holds only q1 and q2, so objects are filtered before their ids are
		// written to chunks.
		assertEquals(List.of("q1", "q2"), lines("SRCQualification", "migrateQualificationTitleAttribute", "chunks/list_0.txt"));
	}

	@Test
	void startMigrationRunsPackedMigrations() throws Exception {
		store("{'objects':[{'id':'q1','type':'SRCQualification','name':'Q1'},{'id':'q2','type':'SRCUsageQualification','name':'Q2'}]}");
		// Describes one migration for startMigration: the type and where clause choose the
		// objects, and className and methodName name the code to run. slAttributeSelects lists the
		// values read for each row, and isRelMigration is a string flag, here false.
		Map<String, Object> migration = new HashMap<>();
		migration.put("objectType", "SRCQualification");
		// strMigrationName, not the method name, names the folder that the chunks and logs go to.
		migration.put("strMigrationName", "Titles");
		migration.put("whereClause", "");
		migration.put("className", PACKAGE + "ENOXComponentRequestMigration_mxJPO");
		migration.put("methodName", "migrateQualificationTitleAttribute");
		migration.put("slAttributeSelects", list("id", "name"));
		migration.put("isRelMigration", "false");
		startMigration(migration);
		assertEquals("Q1", get("q1", "attribute[Title]"));
		// q2 has another type, so it is neither selected nor given a Title.
		assertNull(get("q2", "attribute[Title]"));
		assertEquals(List.of("q1"), lines("SRCQualification", "Titles", "chunks/list_0.txt"));
	}

	@Test
	void logWritersAppendAndStartFiles() throws Exception {
		store("{}");
		Map<String, Object> migration = new HashMap<>();
		migration.put("objectType", "SRCQualification");
		migration.put("strMigrationName", "Logs");
		// Only the type and the name are given, which is enough to set up the folder that the log
		// writers below use.
		startMigration(migration);
		Map<String, Object> args = new HashMap<>();
		args.put("objectType", "SRCQualification");
		args.put("strMigrationName", "Logs");
		args.put("strInfo", "q1|Q1");
		// Each call appends strInfo as one line, so two success calls leave two identical lines,
		// and the failure call writes its own file.
		call("ENOXSourcingCommonMigration_mxJPO", "writeLogForSuccessData", JPO.packArgs(args));
		call("ENOXSourcingCommonMigration_mxJPO", "writeLogForSuccessData", JPO.packArgs(args));
		call("ENOXSourcingCommonMigration_mxJPO", "writeLogForFailureData", JPO.packArgs(args));
		assertEquals(List.of("q1|Q1", "q1|Q1"), lines("SRCQualification", "Logs", "logs/Success.log"));
		assertEquals(List.of("q1|Q1"), lines("SRCQualification", "Logs", "logs/Failure.log"));
		Files.writeString(dir.resolve("info.txt"), "old\nlines\n");
		// Unlike the log writers, this replaces the file's content: the two old lines are gone.
		ENOXSourcingCommonMigration_mxJPO.migrationInfoWriter(dir.resolve("info.txt").toString(), "Migration started");
		assertEquals(List.of("Migration started"), Files.readAllLines(dir.resolve("info.txt")));
	}

	@Test
	void mxMainReturnsZero() throws Exception {
		store("{}");
		// mxMain called with no arguments is expected to return 0.
		assertEquals(0, call("ENOXSourcingCommonMigration_mxJPO", "mxMain"));
	}
}
