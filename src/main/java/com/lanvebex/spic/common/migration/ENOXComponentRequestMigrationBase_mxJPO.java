/*
 * Migrates component-sourcing data that callers have already queried, one batch at a time: each
 * public method takes a MapList of rows keyed by select expressions such as "id" and
 * "attribute[Title]". A method opens one transaction for the whole batch and updates each row
 * through DomainObject, MQL commands or the DBHelper. It logs each updated row as a success and
 * commits at the end. If any row throws, it logs every row of the batch as failed and aborts,
 * without rethrowing. The two methods that translate request states take their policy and state
 * names from getRequestCategoryPolicyAndStatesMap, which picks one of three tables by request
 * category. The two qualification methods also push a context and switch triggers off, and turn
 * triggers back on in a finally block.
 */
package com.lanvebex.spic.common.migration;

import com.lanvebex.dssourcing.common.util.UIUtil;
import com.lanvebex.dssourcing.services.helper.CommonAPIHelper;
import com.lanvebex.dssourcing.services.helper.DBHelper;
import com.lanvebex.dssourcing.services.util.ENOComponentSourcingConstants;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.ContextUtil;
import com.matrixone.apps.domain.util.MapList;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class ENOXComponentRequestMigrationBase_mxJPO {

	/**
	 * Select key used both to read a row's title and to build the "id|title" entries passed to the
	 * success and failure logs.
	 */
	private static final String ATTRIBUTE_TITLE = "attribute[Title]";
	/**
	 * Alias given to the relationship physicalid select, so it can be read back through
	 * getRelelements() and kept apart from the business-object physicalid.
	 */
	private static final String RELID = "RELID";
	private static final String ORGANIZATION = "organization";
	private static final String PROJECT = "project";
	private static final String OWNER = "owner";
	private static final String PHYSICALID = "physicalid";
	public static final String CLOUD_FLAG = "DS_IN_CLOUD";
	/**
	 * Key in the map built by getRequestCategoryPolicyAndStatesMap that holds the actual policy
	 * name used in "mod bus ... policy".
	 */
	public static final String REQUEST_CATEGORY_POLICY = "requestCategoryPolicy";
	/**
	 * Key for the symbolic policy name, which is written into the route base policy attribute
	 * rather than applied to an object.
	 */
	public static final String SYMBOLIC_REQUEST_CATEGORY_POLICY = "symbolicrequestCategoryPolicy";
	/**
	 * Key for the nested map that translates a stored status or state name into the state name of
	 * the target policy.
	 */
	public static final String REQUEST_CATEGORY_POLICY_STATES = "requestCategoryPolicyStates";
	/**
	 * MQL commands sent around the qualification migrations; triggers stay off from the start of
	 * the loop until the finally block runs the on command.
	 */
	private static final String TRIGGER_OFF_COMMAND = "trigger off";
	private static final String TRIGGER_ON_COMMAND = "trigger on";


	/**
	 * Shared by every DB call in the class through getHelper(); a helper given to setHelper is
	 * used instead of one created lazily.
	 */
	private DBHelper helper;

	private static final String NAME = "name";

	/**
	 * @return the helper
	 */
	public DBHelper getHelper() {
		// Created on the first call and reused afterwards, so every migration method in one
		// instance works through the same helper.
		if (this.helper == null) {
			this.helper = new DBHelper();
		}
		return helper;
	}

	/**
	 * @param helper the helper to set
	 */
	public void setHelper(DBHelper helper) {
		this.helper = helper;
	}

	/**
	 * Created lazily like the helper; it serves the pushContext, popContext and deleteObject calls
	 * of the qualification migrations and has no setter.
	 */
	private CommonAPIHelper apiHelper;

	public CommonAPIHelper getApiHelper() {
		if (this.apiHelper == null) {
			this.apiHelper = new CommonAPIHelper();
		}
		return apiHelper;
	}

	/**
	 * ENOXComponentRequestMigrationBase_mxJPO method Constructor
	 * 
	 * @param context
	 * @param args
	 * @throws Exception
	 */
	public ENOXComponentRequestMigrationBase_mxJPO(Context context, String[] args) throws Exception {
		// DO nothing
	}

	/**
	 * Migration program to copy component request closure details to new attributes
	 * 
	 * @param context
	 * @param requestMapList
	 * @throws Exception
	 */
	public void startComponentRequestClosureDetailsMigration(Context context, MapList requestMapList) throws Exception {
		// Reassigned for each row; only the current row's values are used, and the catch block
		// reads the list again instead of these.
		String requestId = "", comments = "";
		String requestTitle = "";
		try {
			// A single transaction covers the whole list, so one failing row rolls back the
			// attribute changes of all earlier rows too.
			ContextUtil.startTransaction(context, true);

			// A null list does no work, and the empty transaction is then committed.
			if (requestMapList != null) {
				for (int i = 0; i < requestMapList.size(); i++) {
					Map<String, Object> map = (Map<String, Object>) requestMapList.get(i);
					comments = (String) map.get("attribute[SRCREQUEST.Comments]");
					requestId = (String) map.get("id");
					requestTitle = (String) map.get(ATTRIBUTE_TITLE);

					Map<String, String> attributeMap = new HashMap<String, String>();

					if (UIUtil.isNotNullAndNotEmpty(requestId)) {
						// The prefix match is case-sensitive and includes the trailing space. For
						// example, "Rejected - Too costly" gives status rejected, previous state
						// evaluation review and closure comments "Too costly", while "Rejected-Too
						// costly" falls through to approved.
						if (comments.startsWith("Rejected - ")) {
							attributeMap.put(ENOComponentSourcingConstants.ATTRIBUTE_COMPLETION_STATUS, ENOComponentSourcingConstants.COMPONENET_REQUEST_STATUS_REJECTED);
							attributeMap.put(ENOComponentSourcingConstants.ATTRIBUTE_COMPLETION_PREVIOUS_STATE, ENOComponentSourcingConstants.ATTRIBUTE_SRC_REQUEST_STATUS_EVALUATION_REVIEW);
							// The closure comment is all the text after the prefix, "" when nothing
							// follows it.
							attributeMap.put(ENOComponentSourcingConstants.ATTRIBUTE_CLOSURE_COMMENTS, comments.substring("Rejected - ".length()));
						} else if (comments.startsWith("Cancelled - ")) {
							attributeMap.put(ENOComponentSourcingConstants.ATTRIBUTE_COMPLETION_STATUS, ENOComponentSourcingConstants.COMPONENET_REQUEST_STATUS_CANCELLED);
							attributeMap.put(ENOComponentSourcingConstants.ATTRIBUTE_COMPLETION_PREVIOUS_STATE, ENOComponentSourcingConstants.ATTRIBUTE_SRC_REQUEST_STATUS_EVALUATION_REVIEW);
							attributeMap.put(ENOComponentSourcingConstants.ATTRIBUTE_CLOSURE_COMMENTS, comments.substring("Cancelled - ".length()));
						} else {
							// Any other text, including "", marks the request approved and sets
							// only the status, leaving the previous-state and closure-comment
							// attributes as they were.
							attributeMap.put(ENOComponentSourcingConstants.ATTRIBUTE_COMPLETION_STATUS, ENOComponentSourcingConstants.COMPONENET_REQUEST_STATUS_APPROVED);
						}

						DomainObject domainObj = DomainObject.newInstance(context, requestId);
						// All chosen attributes are written in one call, so a request gets one, or
						// three, new values depending on the branch above.
						domainObj.setAttributeValues(context, attributeMap);
						// Logged before the commit, so if a later row throws, the catch logs this
						// row again as failed.
						ENOXSourcingCommonMigrationBase_mxJPO.writeLogForSuccessData(requestId+"|"+requestTitle, context, ENOComponentSourcingConstants.TYPE_COMPONENT_REQUEST, "ComponentRequestClosureDetailsMigration");
					}
				}
			}

			ContextUtil.commitTransaction(context);
		} catch (Exception e) {
			// Every row of the list is logged as failed, not just the one that threw, because the
			// abort undoes them all.
			for (int i = 0; i < requestMapList.size(); i++) {
				ENOXSourcingCommonMigrationBase_mxJPO.writeLogForFailureData(requestMapList.get(i).get("id")+"|"+
						requestMapList.get(i).get(ATTRIBUTE_TITLE), context, ENOComponentSourcingConstants.TYPE_COMPONENT_REQUEST, 
						"ComponentRequestClosureDetailsMigration");
			}
			// The exception is not rethrown, so the caller sees a normal return and learns of the
			// failure only from the failure log.
			ContextUtil.abortTransaction(context);
		}

	}

	/**
	 * Migration program to copy component request's source information details to new attributes
	 * 
	 * @param context
	 * @param requestMapList
	 * @throws Exception
	 */
	public void startComponentRequestSourceInformationMigration(Context context, MapList requestMapList) throws Exception {
		String requestId = "", sourceInfo = "";
		String requestTitle = "", ownerName ="", projectName ="",
		organizationName ="";
		try {
			ContextUtil.startTransaction(context, true);

			if (requestMapList != null) {
				for (int i = 0; i < requestMapList.size(); i++) {
					Map<String, Object> map = (Map<String, Object>) requestMapList.get(i);
					// This attribute holds a JSON array; each element of it becomes one new
					// request-source object.
					sourceInfo = (String) map.get("attribute[SRCComponentRequest.Source Information]");
					// Here the physicalid, not "id", serves as the request id, both for the
					// lookups and connections below and in the log entries.
					requestId = (String) map.get(PHYSICALID);
					requestTitle = (String) map.get(ATTRIBUTE_TITLE);
					ownerName = (String) map.get(OWNER);
					projectName = (String) map.get(PROJECT);
					organizationName = (String) map.get(ORGANIZATION);

					// Owner, project and organization are written only on the created source
					// objects, never on the request itself.
					if (UIUtil.isNotNullAndNotEmpty(requestId) && UIUtil.isNotNullAndNotEmpty(sourceInfo)) {

						List<Select> selects = new ArrayList<Select>(1);
						// Business-object physicalid of each related document; the next select
						// reads the connecting relationship's physicalid under the RELID alias.
						Select selFilePhysicalId = new Select(PHYSICALID, PHYSICALID, ExpressionType.BUS, null, false);
						Select selRelPhysicalId = new Select(RELID, PHYSICALID, ExpressionType.REL, null, false);
						selects.add(selFilePhysicalId);
						selects.add(selRelPhysicalId);

						// The document type searched for depends on UIUtil.isCloud: the document
						// type on premise, the document proxy type in the cloud.
						String typePattern = ENOComponentSourcingConstants.TYPE_DOCUMENT;
						if (UIUtil.isCloud(context))
							typePattern = ENOComponentSourcingConstants.TYPE_DOCUMENT_PROXY;

						String relationshipPattern = ENOComponentSourcingConstants.REL_REFERENCE_DOCUMENT;
						// Reads the documents attached to the request through the
						// reference-document relationship, with one data object per connection.
						Datacollection documentReleaseDC = getHelper().getRelatedObjects(context, requestId, typePattern, relationshipPattern, false,
								true, selects);
						// Maps document physicalid to relationship id; if a document is linked
						// twice, the relationship read last wins.
						Map<String,String> docRelIdsMap = new HashMap<String,String>();
						for (Dataobject document : documentReleaseDC.getDataobjects()) {
							String physicalid = document.getDataelements().get(PHYSICALID);
							String relid = document.getRelelements().get(RELID);
							docRelIdsMap.put(physicalid, relid);
						}

						JsonReader readerObj = Json.createReader(new StringReader(sourceInfo));
						// readArray throws if the text is malformed JSON or is not an array, for
						// example a single object, and that failure aborts the whole batch.
						JsonArray sourceInformationEntries = readerObj.readArray();
						readerObj.close();
						Iterator<JsonValue> itr = sourceInformationEntries.iterator();

						while (itr.hasNext()) {
							JsonValue obj = itr.next();
							// The cast requires every array element to be a JSON object; any other
							// value throws and rolls the batch back.
							JsonObject jsonobj = (JsonObject) obj;
							// Each element gets its own attributeMap, with the request's owner,
							// project and organization and none of the other elements' values.
							Map<String, String> attributeMap = new HashMap<String, String>();
							attributeMap.put(OWNER, ownerName);
							attributeMap.put(PROJECT, projectName);
							attributeMap.put(ORGANIZATION, organizationName);
							// Keys are tested in order. A key equal, ignoring case, to PARTNUMBER
							// gives the manufacturer part number; otherwise one that contains
							// MANUFACTURER (case-sensitive) gives the manufacturer; then part
							// source and part source URL, both ignoring case. Other keys are
							// dropped, but getString runs before the tests, so every
							// non-attachment value must still be a JSON string.
							jsonobj.keySet().forEach(key -> {
								if (!key.equalsIgnoreCase("attachment") && !key.equalsIgnoreCase("attachmentId") && !key.equalsIgnoreCase("attachmentActualId")) {
									String value = jsonobj.getString(key);
									if (key.equalsIgnoreCase(ENOComponentSourcingConstants.PARTNUMBER)) {
										attributeMap.put(ENOComponentSourcingConstants.ATTRIBUTE_SRC_MANUFACTURER_PARTNUMBER, value);
									} else if (key.contains(ENOComponentSourcingConstants.MANUFACTURER)) {
										attributeMap.put(ENOComponentSourcingConstants.ATTRIBUTE_SRC_MANUFACTURER, value);
									} else if(key.equalsIgnoreCase(ENOComponentSourcingConstants.PARTSOURCE)) {
										attributeMap.put(ENOComponentSourcingConstants.ATTRIBUTE_SRC_PART_SOURCE, value);
									} else if(key.equalsIgnoreCase(ENOComponentSourcingConstants.PARTSOURCEURL)) {
										attributeMap.put(ENOComponentSourcingConstants.ATTRIBUTE_SRC_PART_SOURCE_URL,value);
									}
								}
							});

							// Each element creates a new object, with its revision taken from the
							// policy's sequence and an automatic name for this type, policy and
							// the context's vault.
							String policy = ENOComponentSourcingConstants.POLICY_SRC_REQUEST_SOURCE;
							String type = ENOComponentSourcingConstants.TYPE_SRCCOMPONENTREQUESTSOURCE;
							String revision = getHelper().getRevisionSequence(context, policy);
							String vaultName = context.getVault().getName();
							String name = getHelper().getAutoName(context, type, policy, vaultName);


							// Creates the source object and links it to the request with the
							// request-source relationship; the returned id is the target of the
							// attribute and connection calls below.
							String compsedCompObjId = getHelper().createComposeeObject(context, type, policy, name, revision, requestId,ENOComponentSourcingConstants.REL_SRC_REQUEST_SOURCE);

							// Attributes are set after creation; they include the request's owner,
							// project and organization, even when these were read as null.
							getHelper().setAttributeValues(context, compsedCompObjId, attributeMap);

							if (jsonobj.containsKey("attachmentId")) {
								// Only the first id in the attachmentId array is used; an empty
								// array makes getString(0) throw IndexOutOfBoundsException, which
								// aborts the batch.
								String documentReleaseId = jsonobj.getJsonArray("attachmentId").getString(0);
								// Connects the new source object to the attached document,
								// separately from the request-to-document link handled below.
								getHelper().connect(context, compsedCompObjId, documentReleaseId, ENOComponentSourcingConstants.REL_SRC_SOURCE_DOCUMENT, null);
								String relIdWithDocument = "";
								// docRelIdsMap holds the request's reference-document links, keyed
								// by document physical id: those found before the request was
								// processed and those made for its earlier entries. A link already
								// there is reused, and a missing one is created and recorded first
								// so the classification always lands on some connection.
								if(docRelIdsMap.containsKey(documentReleaseId)) {
									relIdWithDocument = docRelIdsMap.get(documentReleaseId);
								} else {
									relIdWithDocument = getHelper().connect(context, requestId, documentReleaseId,
											ENOComponentSourcingConstants.REL_REFERENCE_DOCUMENT, null);
									docRelIdsMap.put(documentReleaseId, relIdWithDocument);
								}

								Map<String, String> relAttributes = new HashMap<String, String>();
								// The classification on the request-to-document link is set to the
								// new source object's name. When two entries share one document,
								// the later entry's name replaces the earlier one.
								relAttributes.put(ENOComponentSourcingConstants.ATTRIBUTE_DOCUMENTCLASSIFICATION, name);
								getHelper().modifyConnection(context, relIdWithDocument, relAttributes, false);
							}
						}
						// Logged once per request, after all of its entries have been turned into
						// source objects.
						ENOXSourcingCommonMigrationBase_mxJPO.writeLogForSuccessData(requestId+"|"+requestTitle, context, ENOComponentSourcingConstants.TYPE_COMPONENT_REQUEST, "ComponentRequestSourceInformationMigration");
					}
				}
			}

			ContextUtil.commitTransaction(context);
		} catch (Exception e) {
			for (int i = 0; i < requestMapList.size(); i++) {
				ENOXSourcingCommonMigrationBase_mxJPO.writeLogForFailureData(requestMapList.get(i).get(PHYSICALID)+"|"+
						requestMapList.get(i).get(ATTRIBUTE_TITLE), context, ENOComponentSourcingConstants.TYPE_COMPONENT_REQUEST, 
						"ComponentRequestSourceInformationMigration");
			}
			ContextUtil.abortTransaction(context);
		}

	}

	/**
	 * Migration program for type evolution
	 * 
	 * @param context
	 * @param requestTemplateMapList
	 * @throws Exception
	 */
	public void startRequestTemplateMigration(Context context, MapList requestTemplateMapList) throws Exception {
		String requestId = "";
		String requestTitle = "";
		try {
			ContextUtil.startTransaction(context, true);

			if (requestTemplateMapList != null) {
				for (int i = 0; i < requestTemplateMapList.size(); i++) {
					Map<String, Object> map = (Map<String, Object>) requestTemplateMapList.get(i);
					// Templates are identified by "id"; rows with an empty id are skipped and
					// appear in neither log.
					requestId = (String) map.get("id");
					requestTitle = (String) map.get(ATTRIBUTE_TITLE);

					if (UIUtil.isNotNullAndNotEmpty(requestId)) {
						// Changes the object's type in place with an MQL command, whose parameters
						// are bound to $1 and $2.
						MqlUtil.mqlCommand(context, "mod bus $1  type $2", new String[] { requestId, ENOComponentSourcingConstants.TYPE_SRCCOMPONENTREQUESTTEMPLATE });
						ENOXSourcingCommonMigrationBase_mxJPO.writeLogForSuccessData(requestId+"|"+requestTitle, context, ENOComponentSourcingConstants.TYPE_REQUEST_TEMPLATE, "RequestTemplateMigration");
					}
				}
			}

			ContextUtil.commitTransaction(context);
		} catch (Exception e) {
			for (int i = 0; i < requestTemplateMapList.size(); i++) {
				ENOXSourcingCommonMigrationBase_mxJPO.writeLogForFailureData(requestTemplateMapList.get(i).get("id")+"|"+
						requestTemplateMapList.get(i).get(ATTRIBUTE_TITLE), context, ENOComponentSourcingConstants.TYPE_REQUEST_TEMPLATE, "RequestTemplateMigration");
			}
			ContextUtil.abortTransaction(context);
		}

	}

	/**
	 * Migration program to supply component request related completion attributes to new completion attributes
	 * 
	 * @param context
	 * @param requestMapList
	 * @throws Exception
	 */
	public void startComponentRequestCompletionDetailsMigration(Context context, MapList requestMapList) throws Exception {
		String requestId = "", status = "", previousState = "";
		String requestTitle = "";

		try {
			ContextUtil.startTransaction(context, true);

			if (requestMapList != null) {
				for (int i = 0; i < requestMapList.size(); i++) {
					Map<String, Object> map = (Map<String, Object>) requestMapList.get(i);
					requestId = (String) map.get("id");
					requestTitle = (String) map.get(ATTRIBUTE_TITLE);
					// The old completion attributes are read through select keys built as
					// "attribute[name]", which the caller's query must have used as well.
					status = (String) map.get("attribute[" + ENOComponentSourcingConstants.ATTRIBUTE_COMPLETION_STATUS + "]");
					previousState = (String) map.get("attribute[" + ENOComponentSourcingConstants.ATTRIBUTE_COMPLETION_PREVIOUS_STATE + "]");

					Map<String, String> attributeMap = new HashMap<String, String>();

					// Values are copied as read, null when the row lacks the select. The map is
					// built before the id check, and rows without an id simply discard it.
					attributeMap.put(ENOComponentSourcingConstants.ATTRIBUTE_REQUEST_COMPLETION_STATUS, status);
					attributeMap.put(ENOComponentSourcingConstants.ATTRIBUTE_REQUEST_COMPLETION_PREVIOUS_STATE, previousState);

					if (UIUtil.isNotNullAndNotEmpty(requestId)) {

						DomainObject domainObj = DomainObject.newInstance(context, requestId);
						domainObj.setAttributeValues(context, attributeMap);
						ENOXSourcingCommonMigrationBase_mxJPO.writeLogForSuccessData(requestId+"|"+requestTitle, context, ENOComponentSourcingConstants.TYPE_COMPONENT_REQUEST, "ComponentRequestCompletionDetailsMigration");
					}
				}
			}

			ContextUtil.commitTransaction(context);
		} catch (Exception e) {
			for (int i = 0; i < requestMapList.size(); i++) {
				ENOXSourcingCommonMigrationBase_mxJPO.writeLogForFailureData(requestMapList.get(i).get("id")+"|"+
						requestMapList.get(i).get(ATTRIBUTE_TITLE), context, ENOComponentSourcingConstants.TYPE_COMPONENT_REQUEST, 
						"ComponentRequestCompletionDetailsMigration");
			}
			ContextUtil.abortTransaction(context);
		}

	}

	/**
	 * Migration program to update request status(state) from workflow template to request template
	 * 
	 * @param context
	 * @param requestTemplateList
	 * @throws Exception
	 */
	public void startWorkFlowTemplateRequestStateForRequestTemplateMigration(Context context, MapList requestTemplateList) throws Exception {

		String requestId = "";
		String requestTitle = "";

		try {
			// As in the methods above, the whole list shares one transaction, so a failure undoes
			// every template of the batch.
			ContextUtil.startTransaction(context, true);

			// An empty list commits an empty transaction.
			if (!requestTemplateList.isEmpty()) {
				for (int index = 0; index < requestTemplateList.size(); index++) {
					Map mapCmnStpData = requestTemplateList.get(index);
					requestId = (String) mapCmnStpData.get("id");
					requestTitle = (String) mapCmnStpData.get(ATTRIBUTE_TITLE);
					// The template's request category chooses which state table is used for all of
					// its workflow links.
					String requestCategory = (String) mapCmnStpData.get(ENOComponentSourcingConstants.key_attribute_str + ENOComponentSourcingConstants.ATTRIBUTE_SRC_REQUEST_CATEGORY + "]");

					Map<String, Object> requestCategoryPolicyAndStatesMap = getRequestCategoryPolicyAndStatesMap(context, requestCategory);

					// Two parallel lists: the workflow-template relationship ids and their request
					// status values, paired by index j.
					StringList objStrLstWorkFlowTemplateId = (StringList) mapCmnStpData.get(ENOComponentSourcingConstants.KEY_FROM + ENOComponentSourcingConstants.REL_SRC_WORKFLOW_TEMPLATE + "].physicalid");
					StringList requestState = (StringList) mapCmnStpData.get(ENOComponentSourcingConstants.KEY_FROM + ENOComponentSourcingConstants.REL_SRC_WORKFLOW_TEMPLATE + "].attribute[" + ENOComponentSourcingConstants.ATTRIBUTE_SRC_REQUEST_STATUS + "].value");

					if (null != objStrLstWorkFlowTemplateId) {
						for (int j = 0; j < objStrLstWorkFlowTemplateId.size(); j++) {

							Map mapRelData = new HashMap();
							// The stored status is looked up in the category's state table. For
							// example, under the default table
							// ATTRIBUTE_SRC_REQUEST_STATUS_EVALUATION becomes
							// ACTUAL_STATE_EVALUATION; a value missing from the table looks up as
							// null, and that null is what gets written.
							String state = (String) ((Map) requestCategoryPolicyAndStatesMap.get(REQUEST_CATEGORY_POLICY_STATES))
									.get(requestState.get(j));
							mapRelData.put(ENOComponentSourcingConstants.ATTRIBUTE_SRC_REQUEST_STATUS, state);
							getHelper().modifyConnection(context, objStrLstWorkFlowTemplateId.get(j), mapRelData,false);
						}
					}

					// Logged for every template, including those with no workflow links.
					ENOXSourcingCommonMigrationBase_mxJPO.writeLogForSuccessData(requestId+"|"+requestTitle, context, ENOComponentSourcingConstants.TYPE_REQUEST_TEMPLATE, "WorkFlowTemplateRequestStateForRequestTemplate");
				}
			}

			ContextUtil.commitTransaction(context);
		} catch (Exception e) {
			for (int i = 0; i < requestTemplateList.size(); i++) {
				ENOXSourcingCommonMigrationBase_mxJPO.writeLogForFailureData(requestTemplateList.get(i).get("id")+"|"+
						requestTemplateList.get(i).get(ATTRIBUTE_TITLE), context, ENOComponentSourcingConstants.TYPE_REQUEST_TEMPLATE, 
						"WorkFlowTemplateRequestStateForRequestTemplate");
			}
			ContextUtil.abortTransaction(context);
		}

	}

	/**
	 * Migration program to update base state and state of Object Route relationship of component request(based on created based on category i.e Source Change Notification or New Component Or Modification Request)
	 * 
	 * @param context
	 * @param componentRequestList
	 * @throws Exception
	 */
	public void startObjectRouteRelAttrForComponentRequestMigration(Context context, MapList componentRequestList) throws Exception {

		String componentRequestId = "";
		String requestTitle = "";
		String requestCategoryPolicy = "";
		String requestState = "";
		// Only requests of these three categories have their policy and state converted; requests
		// of any other category keep theirs.
		StringList requestCategoryList = new StringList();
		requestCategoryList.add("SRC Source Change Notification V1");
		requestCategoryList.add("SRC Component Modification Request");
		requestCategoryList.add("SRC Component Introduction Request V1");

		try {
			ContextUtil.startTransaction(context, true);

			if (!componentRequestList.isEmpty()) {
				for (int index = 0; index < componentRequestList.size(); index++) {
					Map mapCmnStpData = componentRequestList.get(index);
					componentRequestId = (String) mapCmnStpData.get("id");
					requestTitle = (String) mapCmnStpData.get(ATTRIBUTE_TITLE);
					// The category is read from the linked request template's attribute, reached
					// through the request-template relationship.
					String requestCategory = (String) mapCmnStpData.get(ENOComponentSourcingConstants.KEY_FROM + ENOComponentSourcingConstants.REL_SRC_REQUEST_TEMPLATE + "].to.attribute[" + ENOComponentSourcingConstants.ATTRIBUTE_SRC_REQUEST_CATEGORY + "]");

					Map<String, Object> requestCategoryPolicyAndStatesMap = getRequestCategoryPolicyAndStatesMap(context, requestCategory);
					StringList objStrLstObjectRouteId = (StringList) mapCmnStpData.get(ENOComponentSourcingConstants.KEY_FROM + ENOComponentSourcingConstants.REL_OBJECT_ROUTE + "].physicalid");
					StringList objRouteState = (StringList) mapCmnStpData.get(ENOComponentSourcingConstants.KEY_FROM + ENOComponentSourcingConstants.REL_OBJECT_ROUTE + "].attribute[" + ENOComponentSourcingConstants.ATTRIBUTE_ROUTE_BASE_STATE + "].value");
					requestCategoryPolicy = (String) mapCmnStpData.get("policy");
					requestState = (String) mapCmnStpData.get("current");

					// Conversion needs both a policy and a current state on the row and a category
					// in the list above.
					if (UIUtil.isNotNullAndNotEmpty(requestCategoryPolicy)
							&& UIUtil.isNotNullAndNotEmpty(requestState)) {
						if (requestCategoryList.contains(requestCategory)){

							// A request in the needs-clarification state keeps its policy and
							// state. Only its old completion previous state is translated into the
							// new previous-state attribute.
							if (ENOComponentSourcingConstants.POLICY_STATE_REQUEST_NEEDS_CLARIFICATION
									.equalsIgnoreCase(requestState)){
								Map objMap = new HashMap();
								objMap.put(ENOComponentSourcingConstants.ATTRIBUTE_REQUEST_COMPLETION_PREVIOUS_STATE, (String) ((Map) requestCategoryPolicyAndStatesMap
										.get(REQUEST_CATEGORY_POLICY_STATES)).get(mapCmnStpData.get("attribute[" + ENOComponentSourcingConstants.ATTRIBUTE_COMPLETION_PREVIOUS_STATE + "]")));
								DomainObject.newInstance(context, componentRequestId).setAttributeValues(context, objMap);								
							}else {
								// The policy is changed first and the current state is set
								// afterwards, to the state name that the category's table gives
								// for the old state. For example, for a source change notification
								// request, a current state equal to
								// ATTRIBUTE_SRC_REQUEST_STATUS_EVALUATION becomes
								// ACTUAL_STATE_IMPACT_IDENTIFICATION.
								MqlUtil.mqlCommand(context, "mod bus $1 policy $2",
										new String[] { componentRequestId, (String) requestCategoryPolicyAndStatesMap.get(REQUEST_CATEGORY_POLICY) });
								MqlUtil.mqlCommand(context, "mod bus $1 current $2", new String[] { componentRequestId,
										(String) ((Map) requestCategoryPolicyAndStatesMap.get(REQUEST_CATEGORY_POLICY_STATES)).get(requestState) });							
							}

						}
					}
					// Object-route links are updated for every request, whatever its category;
					// requests outside the three categories use the default table.
					if (null != objStrLstObjectRouteId) {
						for (int j = 0; j < objStrLstObjectRouteId.size(); j++) {
							// Route ids and base states are parallel lists paired by index j; each
							// link gets the symbolic policy as its base policy and the translated
							// state as its base state.
							String objectRouteState = (String) ((Map) requestCategoryPolicyAndStatesMap.get(REQUEST_CATEGORY_POLICY_STATES)).get(objRouteState.get(j));
							Map mapRelData = new HashMap();
							
							mapRelData.put(ENOComponentSourcingConstants.ATTRIBUTE_ROUTE_BASE_POLICY, (String) requestCategoryPolicyAndStatesMap.get(SYMBOLIC_REQUEST_CATEGORY_POLICY));
							mapRelData.put(ENOComponentSourcingConstants.ATTRIBUTE_ROUTE_BASE_STATE, objectRouteState);
							
							getHelper().modifyConnection(context, objStrLstObjectRouteId.get(j), mapRelData,false);
						}
					}
					// Logged for each request, whether or not its policy, state or routes changed.
					ENOXSourcingCommonMigrationBase_mxJPO.writeLogForSuccessData(componentRequestId+"|"+requestTitle, context, ENOComponentSourcingConstants.TYPE_COMPONENT_REQUEST, "ObjectRouteRelAttrForComponentRequest");
				}
			}

			ContextUtil.commitTransaction(context);
		} catch (Exception e) {
			for (int i = 0; i < componentRequestList.size(); i++) {
				ENOXSourcingCommonMigrationBase_mxJPO.writeLogForFailureData(componentRequestList.get(i).get("id")+"|"+
						componentRequestList.get(i).get(ATTRIBUTE_TITLE), context, ENOComponentSourcingConstants.TYPE_COMPONENT_REQUEST, 
						"ObjectRouteRelAttrForComponentRequest");
			}
			ContextUtil.abortTransaction(context);
		}

	}

	/**
	 * Migration program to connect the qualification part to its context and delete the usage qualification
	 * 
	 * @param context
	 * @param usageQualificationList
	 * @throws Exception
	 */
	public void migrateContextOfCQtoEEQ(Context context, MapList usageQualificationList) throws Exception {
		String usageQualificationId = "";
		String usageQualificationTitle = "";
		String qualificationPart = "";
		String usageQualificationContext = "";
		try {

			// For an empty list nothing runs: no transaction, no context push and no trigger
			// change.
			if (!usageQualificationList.isEmpty()) {
				try {
					ContextUtil.startTransaction(context, true);
					// The pushed context stays in effect for the trigger command and every edit
					// until popContext.
					getApiHelper().pushContext(context);

					MqlUtil.mqlCommand(context, TRIGGER_OFF_COMMAND, new String[0]);

					for (int index = 0; index < usageQualificationList.size(); index++) {
						Map mapCmnStpData = usageQualificationList.get(index);
						usageQualificationId = (String) mapCmnStpData.get("id");
						usageQualificationTitle = (String) mapCmnStpData.get(NAME);
						// Both ids are the physicalids at the far ends of the prerequisite and
						// usage-context relationships of the usage qualification.
						qualificationPart = (String) mapCmnStpData.get(ENOComponentSourcingConstants.KEY_FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONPREREQ + "].to.physicalid");
						usageQualificationContext = (String) mapCmnStpData.get(ENOComponentSourcingConstants.KEY_FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCUSAGEQUALIFICATIONCONTEXT + "].to.physicalid");

						// Rows missing any of the three ids are skipped and appear in neither log.
						if (UIUtil.isNotNullAndNotEmpty(usageQualificationId)
								&& UIUtil.isNotNullAndNotEmpty(qualificationPart)
								&& UIUtil.isNotNullAndNotEmpty(usageQualificationContext)) {

							// The qualification part is linked to the context first, and the usage
							// qualification whose relationships supplied both ids is deleted only
							// afterwards.
							getHelper().connect(context, qualificationPart, usageQualificationContext, "SRCCONTEXTRESTRICTION");
							getApiHelper().deleteObject(context, usageQualificationId, ENOComponentSourcingConstants.TYPE_SRCUSAGEQUALIFICATION);
							ENOXSourcingCommonMigrationBase_mxJPO.writeLogForSuccessData(usageQualificationId+"|"+usageQualificationTitle, context, ENOComponentSourcingConstants.TYPE_SRCUSAGEQUALIFICATION, "migrateContextOfCQtoEEQ");
						}
					}

					// popContext runs here on success and in the catch on failure, which then
					// hands the error on to the failure log below.
					getApiHelper().popContext(context);
					ContextUtil.commitTransaction(context);
				} catch (Exception e) {
					// Pops the context pushed above before aborting, so the push and pop stay
					// paired on the failure path.
					getApiHelper().popContext(context);
					ContextUtil.abortTransaction(context);
					// Rethrowing passes the error to the outer catch, which logs every row as
					// failed and then calls abortTransaction a second time.
					throw e;
				} finally {
					// Runs on success and failure alike, turning triggers back on under its own
					// push/pop pair once the main pair has already been popped.
					getApiHelper().pushContext(context);
					MqlUtil.mqlCommand(context, TRIGGER_ON_COMMAND, new String[0]);
					getApiHelper().popContext(context);
				}
			}
		} catch (Exception e) {
			for (int i = 0; i < usageQualificationList.size(); i++) {
				ENOXSourcingCommonMigrationBase_mxJPO.writeLogForFailureData(usageQualificationList.get(i).get("id")+"|"+
						usageQualificationList.get(i).get(NAME), context, ENOComponentSourcingConstants.TYPE_SRCUSAGEQUALIFICATION, 
						"migrateContextOfCQtoEEQ");
			}
			ContextUtil.abortTransaction(context);
		}

	}


	/**
	 * Function to get Symbolic Policy Name,Actual Policy Name and all states including current/symbolic and base/actual states for request category passed
	 * 
	 * @param context
	 * @param requestCategory
	 * @return mapDetails - Map contains Actual and Symbolic policy name and all state name for base and current for Request category passed
	 */
	private Map<String, Object> getRequestCategoryPolicyAndStatesMap(Context context, String requestCategory) {
		// mapStates is filled only in the default branch; the other branches return maps that
		// their helpers build fresh on each call.
		Map<String, Object> mapDetails = new HashMap<String, Object>();
		Map<String, Object> mapStates = new HashMap<String, Object>();

		// A missing category (null) and any unrecognized one fall through to the default SRC
		// request policy.
		switch(requestCategory == null ? "" : requestCategory) {

		// Both component categories share one table, so they convert to the same policy and the
		// same states.
		case "SRC Component Modification Request":
		case "SRC Component Introduction Request V1" :
			mapDetails = getSRCComponentModification_IntroductionRequestMap();
			break;

		case "SRC Source Change Notification V1" :
			mapDetails = getSRCSourceChangeNotificationV1Map();
			break;

		default :
			// The default table lacks the draft, submitted, needs-clarification and completed
			// entries, so these values translate to null for other categories. Its status and
			// symbolic entries map to the evaluation and implementation states of the SRC request
			// policy.
			mapDetails.put(REQUEST_CATEGORY_POLICY, ENOComponentSourcingConstants.POLICY_SRC_REQUEST);
			mapDetails.put(SYMBOLIC_REQUEST_CATEGORY_POLICY, ENOComponentSourcingConstants.SYMBOLIC_POLICY_SRC_REQUEST);
			mapStates.put(ENOComponentSourcingConstants.ATTRIBUTE_SRC_REQUEST_STATUS_EVALUATION, ENOComponentSourcingConstants.ACTUAL_STATE_EVALUATION);
			mapStates.put(ENOComponentSourcingConstants.ATTRIBUTE_SRC_REQUEST_STATUS_EVALUATION_REVIEW, ENOComponentSourcingConstants.ACTUAL_STATE_EVALUATIONREVIEW);
			mapStates.put(ENOComponentSourcingConstants.ATTRIBUTE_SRC_REQUEST_STATUS_IMPLEMENTATION,ENOComponentSourcingConstants.ACTUAL_STATE_IMPLEMENTATION);
			mapStates.put(ENOComponentSourcingConstants.ATTRIBUTE_SRC_REQUEST_STATUS_IMPLEMENTATION_REVIEW,ENOComponentSourcingConstants.ACTUAL_STATE_IMPLEMENTATION_REVIEW);
			mapStates.put(ENOComponentSourcingConstants.SYMBOLIC_STATE_EVALUATION, ENOComponentSourcingConstants.SYMBOLIC_STATE_EVALUATION);
			mapStates.put(ENOComponentSourcingConstants.SYMBOLIC_STATE_EVALUATIONREVIEW, ENOComponentSourcingConstants.SYMBOLIC_STATE_EVALUATIONREVIEW);
			mapStates.put(ENOComponentSourcingConstants.SYMBOLIC_STATE_IMPLEMENTATION, ENOComponentSourcingConstants.SYMBOLIC_STATE_IMPLEMENTATION);
			mapStates.put(ENOComponentSourcingConstants.SYMBOLIC_STATE_IMPLEMENTATION_REVIEW, ENOComponentSourcingConstants.SYMBOLIC_STATE_IMPLEMENTATION_REVIEW);
			mapDetails.put(REQUEST_CATEGORY_POLICY_STATES, mapStates);
			break;
		}

		return mapDetails;
	}

	/**
	 * Function to get Symbolic Policy Name,Actual Policy Name and all states including current/symbolic and base/actual states for SRC Source Change Notification V1 category
	 * 
	 * @return mapDetails - Map contains Actual and Symbolic policy name and all state name for base and current for SRC Source Change Notification V1 category
	 */
	private Map<String, Object> getSRCSourceChangeNotificationV1Map() {
		Map<String, Object> mapDetails = new HashMap<String, Object>();
		Map<String, Object> mapStates = new HashMap<String, Object>();

		mapDetails.put(REQUEST_CATEGORY_POLICY, ENOComponentSourcingConstants.POLICY_SRC_SOURCE_CHANGE_NOTIFICATION_COMPONENT_REQUEST);
		mapDetails.put(SYMBOLIC_REQUEST_CATEGORY_POLICY, ENOComponentSourcingConstants.SYMBOLIC_POLICY_SRC_SOURCE_CHANGE_NOTIFICATION_COMPONENT_REQUEST);
		// The needs-clarification, draft and submitted states map to themselves, so requests in
		// them keep their state names after the policy change.
		mapStates.put(ENOComponentSourcingConstants.POLICY_STATE_REQUEST_NEEDS_CLARIFICATION,
				ENOComponentSourcingConstants.POLICY_STATE_REQUEST_NEEDS_CLARIFICATION);
		mapStates.put(ENOComponentSourcingConstants.STATE_SRC_PARTREQUEST_IN_DRAFT,
				ENOComponentSourcingConstants.STATE_SRC_PARTREQUEST_IN_DRAFT);
		mapStates.put(ENOComponentSourcingConstants.STATE_SRC_PARTREQUEST_SUBMITTED,
				ENOComponentSourcingConstants.STATE_SRC_PARTREQUEST_SUBMITTED);
		// The four status values map to the impact identification, impact review, mitigation
		// proposal and final review states, in that order, and the symbolic states map to their
		// symbolic equivalents below.
		mapStates.put(ENOComponentSourcingConstants.ATTRIBUTE_SRC_REQUEST_STATUS_EVALUATION,ENOComponentSourcingConstants.ACTUAL_STATE_IMPACT_IDENTIFICATION);
		mapStates.put(ENOComponentSourcingConstants.ATTRIBUTE_SRC_REQUEST_STATUS_EVALUATION_REVIEW,ENOComponentSourcingConstants.ACTUAL_STATE_IMPACT_REVIEW);
		mapStates.put(ENOComponentSourcingConstants.ATTRIBUTE_SRC_REQUEST_STATUS_IMPLEMENTATION,ENOComponentSourcingConstants.ACTUAL_STATE_IMPACTMITIGATIONPROPOSAL);
		mapStates.put(ENOComponentSourcingConstants.ATTRIBUTE_SRC_REQUEST_STATUS_IMPLEMENTATION_REVIEW,ENOComponentSourcingConstants.ACTUAL_STATE_FINAL_REVIEW);
		// Completed maps to closed in this policy.
		mapStates.put(ENOComponentSourcingConstants.STATE_SRC_PARTREQUEST_COMPLETED,ENOComponentSourcingConstants.STATE_SRC_PARTREQUEST_CLOSED);
		mapStates.put(ENOComponentSourcingConstants.SYMBOLIC_STATE_EVALUATION, ENOComponentSourcingConstants.SYMBOLIC_STATE_IMPACT_IDENTIFICATION);
		mapStates.put(ENOComponentSourcingConstants.SYMBOLIC_STATE_EVALUATIONREVIEW, ENOComponentSourcingConstants.SYMBOLIC_STATE_IMPACT_REVIEW);
		mapStates.put(ENOComponentSourcingConstants.SYMBOLIC_STATE_IMPLEMENTATION, ENOComponentSourcingConstants.SYMBOLIC_STATE_IMPACTMITIGATIONPROPOSAL);
		mapStates.put(ENOComponentSourcingConstants.SYMBOLIC_STATE_IMPLEMENTATION_REVIEW, ENOComponentSourcingConstants.SYMBOLIC_STATE_FINAL_REVIEW);
		mapDetails.put(REQUEST_CATEGORY_POLICY_STATES, mapStates);

		return mapDetails;
	}

	/**
	 * Function to get Symbolic Policy Name,Actual Policy Name and all states including current/symbolic and base/actual states SRC Component Modification Request and SRC Component Introduction Request V1 category
	 * 
	 * @return mapDetails - Map contains Actual and Symbolic policy name
	 *         and all state name for base and current for SRC Component Modification Request and SRC Component Introduction Request V1 category
	 */
	private Map<String, Object> getSRCComponentModification_IntroductionRequestMap() {
		Map<String, Object> mapDetails = new HashMap<String, Object>();
		Map<String, Object> mapStates = new HashMap<String, Object>();
		mapDetails.put(REQUEST_CATEGORY_POLICY, ENOComponentSourcingConstants.POLICY_SRC_NEW_OR_MODIFICATION_REQUEST_COMPONENT_REQUEST);
		mapDetails.put(SYMBOLIC_REQUEST_CATEGORY_POLICY, ENOComponentSourcingConstants.SYMBOLIC_POLICY_SRC_NEW_OR_MODIFICATION_REQUEST_COMPONENT_REQUEST);
		// The shared states map to themselves, as in the source change notification table.
		mapStates.put(ENOComponentSourcingConstants.POLICY_STATE_REQUEST_NEEDS_CLARIFICATION,
				ENOComponentSourcingConstants.POLICY_STATE_REQUEST_NEEDS_CLARIFICATION);
		mapStates.put(ENOComponentSourcingConstants.STATE_SRC_PARTREQUEST_IN_DRAFT,
				ENOComponentSourcingConstants.STATE_SRC_PARTREQUEST_IN_DRAFT);
		mapStates.put(ENOComponentSourcingConstants.STATE_SRC_PARTREQUEST_SUBMITTED,
				ENOComponentSourcingConstants.STATE_SRC_PARTREQUEST_SUBMITTED);
		// Here the status values map to component identification, confirmation, qualification and
		// final review, with symbolic entries to match.
		mapStates.put(ENOComponentSourcingConstants.ATTRIBUTE_SRC_REQUEST_STATUS_EVALUATION,ENOComponentSourcingConstants.ACTUAL_STATE_COMPONENT_IDENTIFICATION);
		mapStates.put(ENOComponentSourcingConstants.ATTRIBUTE_SRC_REQUEST_STATUS_EVALUATION_REVIEW,ENOComponentSourcingConstants.ACTUAL_STATE_COMPONENT_CONFIRMATION);
		mapStates.put(ENOComponentSourcingConstants.ATTRIBUTE_SRC_REQUEST_STATUS_IMPLEMENTATION,ENOComponentSourcingConstants.ACTUAL_STATE_COMPONENT_QUALIFICATION);
		mapStates.put(ENOComponentSourcingConstants.ATTRIBUTE_SRC_REQUEST_STATUS_IMPLEMENTATION_REVIEW,ENOComponentSourcingConstants.ACTUAL_STATE_FINAL_REVIEW);
		// Completed maps to closed here as well.
		mapStates.put(ENOComponentSourcingConstants.STATE_SRC_PARTREQUEST_COMPLETED,ENOComponentSourcingConstants.STATE_SRC_PARTREQUEST_CLOSED);
		mapStates.put(ENOComponentSourcingConstants.SYMBOLIC_STATE_EVALUATION, ENOComponentSourcingConstants.SYMBOLIC_STATE_COMPONENT_IDENTIFICATION);
		mapStates.put(ENOComponentSourcingConstants.SYMBOLIC_STATE_EVALUATIONREVIEW, ENOComponentSourcingConstants.SYMBOLIC_STATE_COMPONENT_CONFIRMATION);
		mapStates.put(ENOComponentSourcingConstants.SYMBOLIC_STATE_IMPLEMENTATION, ENOComponentSourcingConstants.SYMBOLIC_STATE_COMPONENT_QUALIFICATION);
		mapStates.put(ENOComponentSourcingConstants.SYMBOLIC_STATE_IMPLEMENTATION_REVIEW, ENOComponentSourcingConstants.SYMBOLIC_STATE_FINAL_REVIEW);
		mapDetails.put(REQUEST_CATEGORY_POLICY_STATES, mapStates);

		return mapDetails;
	}

	/**
	 * Migration program to copy the qualification name into its title attribute
	 *
	 * @param context
	 * @param usageQualificationList
	 * @throws Exception
	 */
	public void migrateQualificationTitleAttribute(Context context, MapList usageQualificationList) throws Exception {
		String usageQualificationId = "";
		String usageQualificationTitle = "";
		try {

			if (!usageQualificationList.isEmpty()) {
				try {
					// Same transaction, context and trigger handling as migrateContextOfCQtoEEQ,
					// including the rethrow and the finally block that restores triggers.
					ContextUtil.startTransaction(context, true);
					getApiHelper().pushContext(context);
					
					MqlUtil.mqlCommand(context, TRIGGER_OFF_COMMAND, new String[0]);

					for (int index = 0; index < usageQualificationList.size(); index++) {
						Map mapCmnStpData = usageQualificationList.get(index);
						usageQualificationId = (String) mapCmnStpData.get("id");
						usageQualificationTitle = (String) mapCmnStpData.get(NAME);

						// Only the name is checked; the id is passed to MQL as read, and rows with
						// an empty name are skipped.
						if (UIUtil.isNotNullAndNotEmpty(usageQualificationTitle)) {

							// Sets the title attribute to the object's name in one MQL command
							// with bound parameters. Successful rows are not logged; only a batch
							// failure writes log entries.
							MqlUtil.mqlCommand(context, "mod bus $1 $2 $3", new String[]{usageQualificationId, 
									ENOComponentSourcingConstants.ATTRIBUTE_TITLE ,usageQualificationTitle});
						}
					}

					getApiHelper().popContext(context);
					ContextUtil.commitTransaction(context);
				} catch (Exception e) {
					getApiHelper().popContext(context);
					ContextUtil.abortTransaction(context);
					throw e;
				} finally {
					getApiHelper().pushContext(context);
					MqlUtil.mqlCommand(context, TRIGGER_ON_COMMAND, new String[0]);
					getApiHelper().popContext(context);
				}
			}
		} catch (Exception e) {
			// Every row is logged as failed against the qualification type after the inner abort
			// and rethrow.
			for (int i = 0; i < usageQualificationList.size(); i++) {
				ENOXSourcingCommonMigrationBase_mxJPO.writeLogForFailureData(usageQualificationList.get(i).get("id")+"|"+
						usageQualificationList.get(i).get(NAME), context, ENOComponentSourcingConstants.TYPE_SRCQUALIFICATION, 
						"migrateQualificationTitleAttribute");
			}
			ContextUtil.abortTransaction(context);
		}
	}
}
