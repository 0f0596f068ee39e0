/*
 * Holds the string names of the component-sourcing schema, which callers pass to queries and
 * selects in place of literals. The select-key fragments are joined around a schema name: KEY_FROM
 * + REL_SRC_REQUEST_SOURCE + KEY_PHYSICALID gives "from[SRC Request Source].physicalid". Each
 * state group pairs an actual state name with a symbolic one, formed as state_ plus the name
 * without spaces. The request status aliases reuse the default policy's state strings, so a status
 * value and a state name compare equal.
 */
package com.lanvebex.dssourcing.services.util;

/**
 * Names of the component-sourcing data model (types, policies, states, relationships and
 * attributes) and the select keys built from them.
 */
public class ENOComponentSourcingConstants {

	// Select keys
	public static final String key_attribute_str = "attribute[";
	/**
	 * Starts a from-side relationship select; the relationship name follows it, and one of the
	 * closing fragments below ends it.
	 */
	public static final String KEY_FROM = "from[";
	public static final String KEY_PHYSICALID = "].physicalid";
	/**
	 * Closes an attribute select, so key_attribute_str + ATTRIBUTE_TITLE + KEY_VALUE reads
	 * "attribute[Title].value".
	 */
	public static final String KEY_VALUE = "].value";

	// Keys of a Source Information element
	public static final String MANUFACTURER = "manufacturer";
	public static final String PARTNUMBER = "partNumber";
	public static final String PARTSOURCE = "partSource";
	public static final String PARTSOURCEURL = "partSourceURL";

	// Types and interfaces
	public static final String TYPE_COMPONENT_REQUEST = "SRCComponentRequest";
	/**
	 * The migration tests expect request templates of exactly this type to be retyped to
	 * SRCComponentRequestTemplate, keeping their Title and workflow connections, while a subtype
	 * keeps its own type.
	 */
	public static final String TYPE_REQUEST_TEMPLATE = "SRCRequestTemplate";
	public static final String TYPE_SRCCOMPONENTREQUESTTEMPLATE = "SRCComponentRequestTemplate";
	/**
	 * One object of this type is created for each Source Information entry. It is connected from
	 * its request by REL_SRC_REQUEST_SOURCE and to its documents by REL_SRC_SOURCE_DOCUMENT, and
	 * it takes the first value of the POLICY_SRC_REQUEST_SOURCE sequence as its revision.
	 */
	public static final String TYPE_SRCCOMPONENTREQUESTSOURCE = "SRCComponentRequestSource";
	public static final String TYPE_DOCUMENT = "Document";
	public static final String TYPE_DOCUMENT_PROXY = "Document Proxy";
	public static final String TYPE_SRCQUALIFICATION = "SRCQualification";
	public static final String TYPE_SRCUSAGEQUALIFICATION = "SRCUsageQualification";
	public static final String TYPE_SRCEQUIVALENTQUALIFICATION = "SRCEquivalentQualification";
	/**
	 * Either this type or a part carrying the interface below can be the target of a usage
	 * qualification that the migration tests expect to be migrated.
	 */
	public static final String TYPE_SRC_MANUFACTURING_ITEM_PROXY_ITEM = "SRC Manufacturing Item Proxy";
	public static final String INTERFACE_MANUFACTUREREQUIVALENTITEMEXTENSION = "ManufacturerEquivalentItemExtension";

	// Relationships
	public static final String REL_OBJECT_ROUTE = "Object Route";
	public static final String REL_REFERENCE_DOCUMENT = "Reference Document";
	public static final String REL_SRC_REQUEST_SOURCE = "SRC Request Source";
	public static final String REL_SRC_REQUEST_TEMPLATE = "SRC Request Template";
	public static final String REL_SRC_SOURCE_DOCUMENT = "SRC Source Document";
	public static final String REL_SRC_WORKFLOW_TEMPLATE = "SRC Workflow Template";
	/**
	 * These three work together: a usage qualification whose prerequisite is an equivalent
	 * qualification has its context moved onto that equivalent qualification, and the usage
	 * qualification is then deleted.
	 */
	public static final String RELATIONSHIP_SRCQUALIFICATIONPREREQ = "SRCQualificationPrereq";
	public static final String RELATIONSHIP_SRCQUALIFICATIONTARGET = "SRCQualificationTarget";
	public static final String RELATIONSHIP_SRCUSAGEQUALIFICATIONCONTEXT = "SRCUsageQualificationContext";

	// Attributes
	public static final String ATTRIBUTE_TITLE = "Title";
	/**
	 * Set only when a completed request's comment starts with a Rejected or Cancelled prefix; it
	 * holds everything after the first prefix, which may be empty.
	 */
	public static final String ATTRIBUTE_CLOSURE_COMMENTS = "Closure Comments";
	public static final String ATTRIBUTE_COMPLETION_STATUS = "Completion Status";
	public static final String ATTRIBUTE_COMPLETION_PREVIOUS_STATE = "Completion Previous State";
	/**
	 * Counterparts of the two Completion attributes above. The completion migration copies
	 * non-empty values into them and then removes the old attribute definitions.
	 */
	public static final String ATTRIBUTE_REQUEST_COMPLETION_STATUS = "Request Completion Status";
	public static final String ATTRIBUTE_REQUEST_COMPLETION_PREVIOUS_STATE = "Request Completion Previous State";
	public static final String ATTRIBUTE_DOCUMENTCLASSIFICATION = "Document Classification";
	public static final String ATTRIBUTE_ROUTE_BASE_POLICY = "Route Base Policy";
	public static final String ATTRIBUTE_ROUTE_BASE_STATE = "Route Base State";
	/**
	 * These four take the values of the four Source Information keys above, one to one; an entry
	 * without partSourceURL leaves SRC Part Source URL unset.
	 */
	public static final String ATTRIBUTE_SRC_MANUFACTURER = "SRC Manufacturer";
	public static final String ATTRIBUTE_SRC_MANUFACTURER_PARTNUMBER = "SRC Manufacturer Part Number";
	public static final String ATTRIBUTE_SRC_PART_SOURCE = "SRC Part Source";
	public static final String ATTRIBUTE_SRC_PART_SOURCE_URL = "SRC Part Source URL";
	/**
	 * Holds a request template's category name, which decides the policy and the state names that
	 * a request and its routes are translated to.
	 */
	public static final String ATTRIBUTE_SRC_REQUEST_CATEGORY = "SRC Request Category";
	/**
	 * Set on SRC Workflow Template connections; the migration translates it from the default
	 * policy's states to the category policy's states.
	 */
	public static final String ATTRIBUTE_SRC_REQUEST_STATUS = "SRC Request Status";

	// Completion status values
	public static final String COMPONENET_REQUEST_STATUS_APPROVED = "Approved";
	public static final String COMPONENET_REQUEST_STATUS_CANCELLED = "Cancelled";
	public static final String COMPONENET_REQUEST_STATUS_REJECTED = "Rejected";

	// Policies, actual and symbolic
	public static final String POLICY_SRC_REQUEST = "SRC Request";
	/**
	 * The symbolic names are what Object Route connections store in Route Base Policy, next to a
	 * symbolic state in Route Base State.
	 */
	public static final String SYMBOLIC_POLICY_SRC_REQUEST = "policy_SRCRequest";
	public static final String POLICY_SRC_NEW_OR_MODIFICATION_REQUEST_COMPONENT_REQUEST = "SRC New Or Modification Request Component Request";
	public static final String SYMBOLIC_POLICY_SRC_NEW_OR_MODIFICATION_REQUEST_COMPONENT_REQUEST = "policy_SRCNewOrModificationRequestComponentRequest";
	public static final String POLICY_SRC_SOURCE_CHANGE_NOTIFICATION_COMPONENT_REQUEST = "SRC Source Change Notification Component Request";
	public static final String SYMBOLIC_POLICY_SRC_SOURCE_CHANGE_NOTIFICATION_COMPONENT_REQUEST = "policy_SRCSourceChangeNotificationComponentRequest";
	public static final String POLICY_SRC_REQUEST_SOURCE = "SRC Request Source";

	// States shared by the request policies
	public static final String POLICY_STATE_REQUEST_NEEDS_CLARIFICATION = "Needs Clarification";
	/**
	 * A shared state name is kept when a request changes policy, as Submitted and Needs
	 * Clarification are in the migration tests, while Completed is expected to become Closed.
	 */
	public static final String STATE_SRC_PARTREQUEST_IN_DRAFT = "In Draft";
	public static final String STATE_SRC_PARTREQUEST_SUBMITTED = "Submitted";
	public static final String STATE_SRC_PARTREQUEST_COMPLETED = "Completed";
	public static final String STATE_SRC_PARTREQUEST_CLOSED = "Closed";

	// Actual states of the default request policy; the SRC Request Status values name them
	public static final String ACTUAL_STATE_EVALUATION = "Evaluation";
	public static final String ACTUAL_STATE_EVALUATIONREVIEW = "Evaluation Review";
	public static final String ACTUAL_STATE_IMPLEMENTATION = "Implementation";
	public static final String ACTUAL_STATE_IMPLEMENTATION_REVIEW = "Implementation Review";
	/**
	 * These are aliases, not separate text, so a status read from a workflow connection can be
	 * matched directly against the default policy's actual states.
	 */
	public static final String ATTRIBUTE_SRC_REQUEST_STATUS_EVALUATION = ACTUAL_STATE_EVALUATION;
	public static final String ATTRIBUTE_SRC_REQUEST_STATUS_EVALUATION_REVIEW = ACTUAL_STATE_EVALUATIONREVIEW;
	public static final String ATTRIBUTE_SRC_REQUEST_STATUS_IMPLEMENTATION = ACTUAL_STATE_IMPLEMENTATION;
	public static final String ATTRIBUTE_SRC_REQUEST_STATUS_IMPLEMENTATION_REVIEW = ACTUAL_STATE_IMPLEMENTATION_REVIEW;

	// Actual states of the category policies
	public static final String ACTUAL_STATE_IMPACT_IDENTIFICATION = "Impact Identification";
	public static final String ACTUAL_STATE_IMPACT_REVIEW = "Impact Review";
	public static final String ACTUAL_STATE_IMPACTMITIGATIONPROPOSAL = "Impact Mitigation Proposal";
	public static final String ACTUAL_STATE_COMPONENT_IDENTIFICATION = "Component Identification";
	public static final String ACTUAL_STATE_COMPONENT_CONFIRMATION = "Component Confirmation";
	public static final String ACTUAL_STATE_COMPONENT_QUALIFICATION = "Component Qualification";
	public static final String ACTUAL_STATE_FINAL_REVIEW = "Final Review";

	// Symbolic states
	public static final String SYMBOLIC_STATE_EVALUATION = "state_Evaluation";
	public static final String SYMBOLIC_STATE_EVALUATIONREVIEW = "state_EvaluationReview";
	public static final String SYMBOLIC_STATE_IMPLEMENTATION = "state_Implementation";
	public static final String SYMBOLIC_STATE_IMPLEMENTATION_REVIEW = "state_ImplementationReview";
	public static final String SYMBOLIC_STATE_IMPACT_IDENTIFICATION = "state_ImpactIdentification";
	public static final String SYMBOLIC_STATE_IMPACT_REVIEW = "state_ImpactReview";
	public static final String SYMBOLIC_STATE_IMPACTMITIGATIONPROPOSAL = "state_ImpactMitigationProposal";
	public static final String SYMBOLIC_STATE_COMPONENT_IDENTIFICATION = "state_ComponentIdentification";
	public static final String SYMBOLIC_STATE_COMPONENT_CONFIRMATION = "state_ComponentConfirmation";
	public static final String SYMBOLIC_STATE_COMPONENT_QUALIFICATION = "state_ComponentQualification";
	public static final String SYMBOLIC_STATE_FINAL_REVIEW = "state_FinalReview";
}
