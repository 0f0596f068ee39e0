/*
 * Defines the entry points that each set up one data-model migration over sourcing objects, such
 * as component requests, request templates and qualifications. Every entry point follows the same
 * steps. It takes an optional output directory from args[0] and makes sure the path ends in a
 * separator. It then builds one parameter map holding the object type, a where clause, the selects
 * to read, and the class and method name of the per-object handler. It wraps that map in a MapList
 * and hands it to the shared commonMig.startMigration, logging and rethrowing any exception.
 */
package com.lanvebex.spic.common.migration;

import com.lanvebex.dssourcing.common.util.UIUtil;
import com.lanvebex.dssourcing.services.util.ENOComponentSourcingConstants;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.matrixone.apps.domain.util.MapList;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Entry points take the usual JPO pair of a Context and a String array, where args[0], if given,
 * is the output directory. Each one builds its own parameter map and shares no state with the
 * others except commonMig and the constants below.
 */
public class ENOXSourcingMigrationBase_mxJPO
{

	/**
	 * Fully qualified name stored under CLASS_NAME by every entry point, so all per-object handler
	 * methods named under METHOD_NAME must exist on this one class.
	 */
	private static final String MIGRATION_MX_JPO = "com.lanvebex.spic.common.migration.ENOXComponentRequestMigration_mxJPO";
	/**
	 * Keys under which the parameter map is read by commonMig.startMigration. Renaming a value
	 * here changes the key the common code sees, so these strings must match what it looks up.
	 */
	private static final String DEPRECATION = "deprecation";
	private static final String ORGANIZATION = "organization";
	private static final String PROJECT = "project";
	private static final String OWNER = "owner";
	/**
	 * Stored as a String rather than a Boolean because the map values for IS_REL_MIGRATION are
	 * strings. Every migration here passes "false", so each one works on business objects, not on
	 * relationships.
	 */
	private static final String FALSE = "false";
	private static final String DOCUMENT_DIRECTORY = "documentDirectory";
	private static final String IS_REL_MIGRATION = "isRelMigration";
	private static final String SL_ATTRIBUTE_SELECTS = "slAttributeSelects";
	private static final String SL_MULTIVALUE_SELECTS = "slMultiValueSelects";
	private static final String METHOD_NAME = "methodName";
	private static final String CLASS_NAME = "className";
	private static final String WHERE_CLAUSE = "whereClause";
	private static final String STR_MIGRATION_NAME = "strMigrationName";
	private static final String OBJECT_TYPE = "objectType";
	/**
	 * Select for the Title attribute. The migrations that filter on Title add ".value" to it to
	 * form their where clause.
	 */
	private static final String ATTRIBUTE_TITLE = "attribute[Title]";
	/**
	 * Shared by all instances. catching() logs the exception before each method rethrows it.
	 */
	private static XLogger LOGGER = XLoggerFactory.getXLogger(ENOXSourcingMigrationBase_mxJPO.class);

    /**
     * Constructor
     * 2 params standard in JPO constructor
     * @param context
     * @param args
     */
    public ENOXSourcingMigrationBase_mxJPO(Context context, String[] args) throws Exception
    {
        // not implemented

    }
    /**
     * One common migration helper is created per instance and used by every entry point, so any
     * state it keeps lasts across calls made on the same JPO instance.
     */
    ENOXSourcingCommonMigrationBase_mxJPO commonMig = new ENOXSourcingCommonMigrationBase_mxJPO();

    /**
     * Selects every Completed component request together with its id, current state,
     * SRCREQUEST.Comments and Title. These objects are handed to
     * startComponentRequestClosureDetailsMigration.
     */
    public void migrateComponentRequestClosureDetails(Context context, String[] args)
    		throws Exception
    {
    	try
    	{
    	
    		// Stays empty when no argument is given, and that empty value is stored under
    		// DOCUMENT_DIRECTORY as it is.
    		String documentDirectory = "";
    		
    		if(args.length > 0)
    		{
    			// A null args[0] is kept as null and passed on unchanged, because the null check
    			// only guards the separator append.
    			documentDirectory= args[0];
    			String separator=File.separator;
    		    // On Unix, "/tmp/mig" becomes "/tmp/mig/" and "/tmp/mig/" is left alone. An empty
    		    // first argument becomes just the separator.
    		    if(documentDirectory!= null &&  !documentDirectory.endsWith(separator)){
    		    	documentDirectory+=separator;
    		    }
    		    
    		}
   	    	// and add the ones that will be queried
   	    	StringList attributeSelects= new StringList(10);
   	    	attributeSelects.add("id");
   	    	attributeSelects.add("current");
   	    	attributeSelects.add("attribute[SRCREQUEST.Comments]");
   	    	attributeSelects.add(ATTRIBUTE_TITLE);
   	    	
   	    	MapList migrationList = new MapList();
   	        Map migrationParams = new HashMap();
         	
   	    	migrationParams.put(OBJECT_TYPE,ENOComponentSourcingConstants.TYPE_COMPONENT_REQUEST);
   	    	migrationParams.put(STR_MIGRATION_NAME,"ComponentRequestClosureDetailsMigration");
   	    	// Filters on the lifecycle state name, so only requests whose current state is exactly
   	    	// Completed are picked up.
   	    	migrationParams.put(WHERE_CLAUSE,"(current == Completed)");
   	    	migrationParams.put(CLASS_NAME,MIGRATION_MX_JPO);
   	    	migrationParams.put(METHOD_NAME,"startComponentRequestClosureDetailsMigration");
   	    	migrationParams.put(SL_ATTRIBUTE_SELECTS,attributeSelects);
   	    	migrationParams.put(IS_REL_MIGRATION,FALSE);
   	    	migrationParams.put(DOCUMENT_DIRECTORY,documentDirectory);
   	        
   	    	// Each MapList entry describes one migration. The list holds a single map, so this
   	    	// call runs just this migration.
   	    	migrationList.add(migrationParams);
   	        commonMig.startMigration(context,migrationList);
    	}
    	catch(Exception e)
    	{
    		LOGGER.catching(e);
    		// Rethrows the same exception after logging, so the caller still sees the failure
    		// rather than a silent return.
    		throw e;
    	}
    }
    
    /**
     * Reads the physical id, Source Information, Title, owner, project and organization of
     * component requests that have a Source Information value. These go to
     * startComponentRequestSourceInformationMigration.
     */
    public void migrateComponentRequestSourceInformation(Context context, String[] args)
    		throws Exception
    {
    	try
    	{
    	
    		String documentDirectory = "";
    		
    		if(args.length > 0)
    		{
    			documentDirectory= args[0];
    			String separator=File.separator;
    		    if(documentDirectory!= null &&  !documentDirectory.endsWith(separator)){
    		    	documentDirectory+=separator;
    		    }
    		    
    		}
   	    	// and add the ones that will be queried
   	    	StringList attributeSelects= new StringList(10);
   	    	attributeSelects.add("physicalid");
   	    	attributeSelects.add("attribute[SRCComponentRequest.Source Information]");
   	    	attributeSelects.add(ATTRIBUTE_TITLE);
   	    	attributeSelects.add(OWNER);
   	    	attributeSelects.add(PROJECT);
   	    	attributeSelects.add(ORGANIZATION);
   	    	MapList migrationList = new MapList();
   	        Map migrationParams = new HashMap();
   	    	
   	        migrationParams.put(OBJECT_TYPE,ENOComponentSourcingConstants.TYPE_COMPONENT_REQUEST);
   	    	migrationParams.put(STR_MIGRATION_NAME,"ComponentRequestSourceInformationMigration");
   	    	// Requests whose Source Information is empty are left out, so objects with nothing to
   	    	// move are not queried.
   	    	migrationParams.put(WHERE_CLAUSE,"attribute[SRCComponentRequest.Source Information].value!=''");
   	    	migrationParams.put(CLASS_NAME,MIGRATION_MX_JPO);
   	    	migrationParams.put(METHOD_NAME,"startComponentRequestSourceInformationMigration");
   	    	migrationParams.put(SL_ATTRIBUTE_SELECTS,attributeSelects);
   	    	migrationParams.put(IS_REL_MIGRATION,FALSE);
   	    	migrationParams.put(DOCUMENT_DIRECTORY,documentDirectory);
   	        
   	    	migrationList.add(migrationParams);
   	        commonMig.startMigration(context,migrationList);
    	}
    	catch(Exception e)
    	{
    		LOGGER.catching(e);
    		throw e;
    	}
    }
    
    /**
     * Handles request templates, reading only id and Title before calling
     * startRequestTemplateMigration.
     */
    public void migrateRequestTemplates(Context context, String[] args)
    		throws Exception
    {
    	try
    	{
    	
    		String documentDirectory = "";
    		
    		if(args.length > 0)
    		{
    			documentDirectory= args[0];
    			String separator=File.separator;
    		    if(documentDirectory!= null &&  !documentDirectory.endsWith(separator)){
    		    	documentDirectory+=separator;
    		    }
    		    
    		}
   	    	// and add the ones that will be queried
   	    	StringList attributeSelects= new StringList(10);
   	    	attributeSelects.add("id");
   	    	attributeSelects.add(ATTRIBUTE_TITLE);
   	    	
   	    	MapList migrationList = new MapList();
   	        Map migrationParams = new HashMap();
   	    	
   	        migrationParams.put(OBJECT_TYPE,ENOComponentSourcingConstants.TYPE_REQUEST_TEMPLATE);
   	    	migrationParams.put(STR_MIGRATION_NAME,"RequestTemplateMigration");
   	    	// The where clause compares type by exact name, on top of the OBJECT_TYPE query for
   	    	// the same type.
   	    	migrationParams.put(WHERE_CLAUSE,"type=='"+ENOComponentSourcingConstants.TYPE_REQUEST_TEMPLATE+"'");
   	    	migrationParams.put(CLASS_NAME,MIGRATION_MX_JPO);
   	    	migrationParams.put(METHOD_NAME,"startRequestTemplateMigration");
   	    	migrationParams.put(SL_ATTRIBUTE_SELECTS,attributeSelects);
   	    	migrationParams.put(IS_REL_MIGRATION,FALSE);
   	    	migrationParams.put(DOCUMENT_DIRECTORY,documentDirectory);
   	        
   	    	migrationList.add(migrationParams);
   	        commonMig.startMigration(context,migrationList);
    	}
    	catch(Exception e)
    	{
    		LOGGER.catching(e);
    		throw e;
    	}
    }
    
    /**
     * Copies the completion status and completion previous state attributes of component requests
     * through startComponentRequestCompletionDetailsMigration. When that finishes, it removes both
     * attribute definitions.
     */
    public void migrateCompletionDetailsOfComponentRequest(Context context, String[] args)
    		throws Exception
    {
    	try
    	{
    	
    		String documentDirectory = "";
    		
    		if(args.length > 0)
    		{
    			documentDirectory= args[0];
    			String separator=File.separator;
    		    if(documentDirectory!= null &&  !documentDirectory.endsWith(separator)){
    		    	documentDirectory+=separator;
    		    }
    		    
    		}
   	    	// and add the ones that will be queried
   	    	StringList attributeSelects= new StringList(10);
   	    	attributeSelects.add("id");
   	    	attributeSelects.add(ATTRIBUTE_TITLE);
   	    	// key_attribute_str plus the attribute name plus "]" builds an attribute select. The
   	    	// same pattern is used for the where clause below.
   	    	attributeSelects.add(ENOComponentSourcingConstants.key_attribute_str+ENOComponentSourcingConstants.ATTRIBUTE_COMPLETION_STATUS+"]");
   	    	attributeSelects.add(ENOComponentSourcingConstants.key_attribute_str+ENOComponentSourcingConstants.ATTRIBUTE_COMPLETION_PREVIOUS_STATE+"]");
   	    	
   	    	MapList migrationList = new MapList();
   	        Map migrationParams = new HashMap();
   	    	
   	        migrationParams.put(OBJECT_TYPE,ENOComponentSourcingConstants.TYPE_COMPONENT_REQUEST);
   	    	migrationParams.put(STR_MIGRATION_NAME,"ComponentRequestCompletionDetailsMigration");
   	    	// Only requests with a non-empty completion status are selected, so requests with no
   	    	// value to copy are skipped.
   	    	migrationParams.put(WHERE_CLAUSE,ENOComponentSourcingConstants.key_attribute_str+ENOComponentSourcingConstants.ATTRIBUTE_COMPLETION_STATUS+"].value!=''");
   	    	migrationParams.put(CLASS_NAME,MIGRATION_MX_JPO);
   	    	migrationParams.put(METHOD_NAME,"startComponentRequestCompletionDetailsMigration");
   	    	migrationParams.put(SL_ATTRIBUTE_SELECTS,attributeSelects);
   	    	migrationParams.put(IS_REL_MIGRATION,FALSE);
   	    	migrationParams.put(DOCUMENT_DIRECTORY,documentDirectory);
   	        
   	    	migrationList.add(migrationParams);
   	        // The attribute deletes below run only after this call returns without throwing. If
   	        // the migration fails, the old attributes are kept.
   	        commonMig.startMigration(context,migrationList);

   	        // Each old attribute definition is deleted once, after every chunk has copied its
   	        // values to the new attributes. "list attribute" returns empty output when the
   	        // attribute does not exist, which makes a repeated run skip the delete.
   	        StringList toBeDeletedAttributes = new StringList();
   	        toBeDeletedAttributes.add(ENOComponentSourcingConstants.ATTRIBUTE_COMPLETION_STATUS);
   	        toBeDeletedAttributes.add(ENOComponentSourcingConstants.ATTRIBUTE_COMPLETION_PREVIOUS_STATE);
   	        // Deletes the completion status attribute and then the completion previous state
   	        // attribute, each as its own MQL command.
   	        for (String strAttributeName : toBeDeletedAttributes) {
   	        	// The attribute name is passed as the $1 argument rather than joined into the
   	        	// command text.
   	        	String strAttributeResult = MqlUtil.mqlCommand(context, "list attribute $1", new String[] { strAttributeName });
   	        	if (UIUtil.isNotNullAndNotEmpty(strAttributeResult)) {
   	        		MqlUtil.mqlCommand(context, "delete attribute $1", new String[] { strAttributeName });
   	        	}
   	        }
    	}
    	catch(Exception e)
    	{
    		LOGGER.catching(e);
    		throw e;
    	}
    }
    
    /**
     * For request templates connected through the workflow template relationship, reads the
     * request category and the physical id and request status of each connected relationship.
     * These go to startWorkFlowTemplateRequestStateForRequestTemplateMigration.
     */
    public void migrateWorkFlowTemplateRequestStateForRequestTemplate(Context context, String[] args)
    		throws Exception
    {
    	try
    	{
    	
    		String documentDirectory = "";
    		
    		if(args.length > 0)
    		{
				documentDirectory = args[0];
				String separator = File.separator;
				if (documentDirectory != null && !documentDirectory.endsWith(separator))
				{
					documentDirectory += separator;
				}

			}
			// and add the ones that will be queried
			StringList attributeSelects = new StringList(10);
			attributeSelects.add("id");
			attributeSelects.add(ATTRIBUTE_TITLE);
			attributeSelects.add(ENOComponentSourcingConstants.key_attribute_str
					+ ENOComponentSourcingConstants.ATTRIBUTE_SRC_REQUEST_CATEGORY + "]");
			// KEY_FROM plus the relationship name plus KEY_PHYSICALID builds a select through the
			// from side of the workflow template relationship. A template can have several such
			// connections.
			attributeSelects.add(ENOComponentSourcingConstants.KEY_FROM
					+ ENOComponentSourcingConstants.REL_SRC_WORKFLOW_TEMPLATE
					+ ENOComponentSourcingConstants.KEY_PHYSICALID);
			attributeSelects.add(ENOComponentSourcingConstants.KEY_FROM
					+ ENOComponentSourcingConstants.REL_SRC_WORKFLOW_TEMPLATE + "].attribute["
					+ ENOComponentSourcingConstants.ATTRIBUTE_SRC_REQUEST_STATUS
					+ ENOComponentSourcingConstants.KEY_VALUE);

			// Repeats the two relationship selects from above, listed here under
			// SL_MULTIVALUE_SELECTS because they can return one value for each connected
			// relationship.
			StringList multiValueSelects = new StringList(2);
			multiValueSelects.add(ENOComponentSourcingConstants.KEY_FROM
					+ ENOComponentSourcingConstants.REL_SRC_WORKFLOW_TEMPLATE
					+ ENOComponentSourcingConstants.KEY_PHYSICALID);
			multiValueSelects.add(ENOComponentSourcingConstants.KEY_FROM
					+ ENOComponentSourcingConstants.REL_SRC_WORKFLOW_TEMPLATE + "]."
					+ ENOComponentSourcingConstants.key_attribute_str
					+ ENOComponentSourcingConstants.ATTRIBUTE_SRC_REQUEST_STATUS
					+ ENOComponentSourcingConstants.KEY_VALUE);

			MapList migrationList = new MapList();
			Map migrationParams = new HashMap();

			migrationParams.put(OBJECT_TYPE, ENOComponentSourcingConstants.TYPE_REQUEST_TEMPLATE);
			migrationParams.put(STR_MIGRATION_NAME, "WorkFlowTemplateRequestStateForRequestTemplate");
			// Filters to templates that have at least one workflow template relationship on the
			// from side.
			migrationParams.put(WHERE_CLAUSE, ENOComponentSourcingConstants.KEY_FROM
					+ ENOComponentSourcingConstants.REL_SRC_WORKFLOW_TEMPLATE + "]==true");
			migrationParams.put(CLASS_NAME, MIGRATION_MX_JPO);
			migrationParams.put(METHOD_NAME, "startWorkFlowTemplateRequestStateForRequestTemplateMigration");
			migrationParams.put(SL_ATTRIBUTE_SELECTS, attributeSelects);
			migrationParams.put(SL_MULTIVALUE_SELECTS, multiValueSelects);
			migrationParams.put(IS_REL_MIGRATION, FALSE);
			migrationParams.put(DOCUMENT_DIRECTORY, documentDirectory);

			migrationList.add(migrationParams);
			commonMig.startMigration(context, migrationList);
    	}
    	catch(Exception e)
    	{
    		LOGGER.catching(e);
    		throw e;
    	}
    }
    
    /**
     * Reads policy, state, completion previous state, the linked request template's category, and
     * the route base policy and state of each object route connection of component requests. These
     * go to startObjectRouteRelAttrForComponentRequestMigration.
     */
    public void migrateObjectRouteRelAttrForComponentRequest(Context context, String[] args)
    		throws Exception
    {
    	try
    	{
    	
    		String documentDirectory = "";
    		
    		if(args.length > 0)
    		{
    			documentDirectory= args[0];
    			String separator=File.separator;
    		    if(documentDirectory!= null &&  !documentDirectory.endsWith(separator)){
    		    	documentDirectory+=separator;
    		    }
    		    
    		}
    		// and add the ones that will be queried
			StringList attributeSelects= new StringList(10);
			attributeSelects.add("id");
			attributeSelects.add(ATTRIBUTE_TITLE);
			attributeSelects.add("policy");
			attributeSelects.add("current");
			attributeSelects.add(ENOComponentSourcingConstants.key_attribute_str + ENOComponentSourcingConstants.ATTRIBUTE_COMPLETION_PREVIOUS_STATE + "]");
			// Reaches through the request template relationship to the template object at its to
			// end and reads its request category.
			attributeSelects.add(ENOComponentSourcingConstants.KEY_FROM + ENOComponentSourcingConstants.REL_SRC_REQUEST_TEMPLATE+"].to.attribute[" + ENOComponentSourcingConstants.ATTRIBUTE_SRC_REQUEST_CATEGORY + "]");
			attributeSelects.add(ENOComponentSourcingConstants.KEY_FROM + ENOComponentSourcingConstants.REL_OBJECT_ROUTE	+ ENOComponentSourcingConstants.KEY_PHYSICALID);
			attributeSelects.add(ENOComponentSourcingConstants.KEY_FROM+ENOComponentSourcingConstants.REL_OBJECT_ROUTE	+ "]."+ ENOComponentSourcingConstants.key_attribute_str+ ENOComponentSourcingConstants.ATTRIBUTE_ROUTE_BASE_POLICY+ ENOComponentSourcingConstants.KEY_VALUE);
			attributeSelects.add(ENOComponentSourcingConstants.KEY_FROM+ENOComponentSourcingConstants.REL_OBJECT_ROUTE	+ "]."+ ENOComponentSourcingConstants.key_attribute_str+ ENOComponentSourcingConstants.ATTRIBUTE_ROUTE_BASE_STATE+ ENOComponentSourcingConstants.KEY_VALUE);

			// The physical id and both route base attributes of the object route relationship can
			// repeat for each route, so they are listed as multi-value selects as well.
			StringList multiValueSelects=  new StringList(3);
			multiValueSelects.add(ENOComponentSourcingConstants.KEY_FROM+ ENOComponentSourcingConstants.REL_OBJECT_ROUTE+	ENOComponentSourcingConstants.KEY_PHYSICALID);
			multiValueSelects.add(ENOComponentSourcingConstants.KEY_FROM+ENOComponentSourcingConstants.REL_OBJECT_ROUTE	+ "]."+ ENOComponentSourcingConstants.key_attribute_str+ ENOComponentSourcingConstants.ATTRIBUTE_ROUTE_BASE_POLICY+ ENOComponentSourcingConstants.KEY_VALUE);
			multiValueSelects.add(ENOComponentSourcingConstants.KEY_FROM+ENOComponentSourcingConstants.REL_OBJECT_ROUTE	+ "]."+ ENOComponentSourcingConstants.key_attribute_str+ ENOComponentSourcingConstants.ATTRIBUTE_ROUTE_BASE_STATE+ ENOComponentSourcingConstants.KEY_VALUE);

			MapList migrationList = new MapList();
			Map migrationParams = new HashMap();
			
			// No WHERE_CLAUSE is put into this map, unlike the other migrations, so this map sets
			// no filter on the component requests queried.
			migrationParams.put(OBJECT_TYPE, ENOComponentSourcingConstants.TYPE_COMPONENT_REQUEST);
			migrationParams.put(STR_MIGRATION_NAME, "ObjectRouteRelAttrForComponentRequest");
			migrationParams.put(CLASS_NAME, MIGRATION_MX_JPO);
			migrationParams.put(METHOD_NAME, "startObjectRouteRelAttrForComponentRequestMigration");
			migrationParams.put(SL_ATTRIBUTE_SELECTS, attributeSelects);
			migrationParams.put(SL_MULTIVALUE_SELECTS, multiValueSelects);
			migrationParams.put(IS_REL_MIGRATION, FALSE);
			migrationParams.put(DOCUMENT_DIRECTORY, documentDirectory);

			migrationList.add(migrationParams);
			commonMig.startMigration(context, migrationList);
    	}
    	catch(Exception e)
    	{
    		LOGGER.catching(e);
    		throw e;
    	}
    }
    
    /**
     * For usage qualifications, reads the physical ids of the objects at the far end of the
     * prerequisite, usage context and target relationships. The work is handed to the handler
     * method migrateContextOfCQtoEEQ.
     */
    public void migrateContextOfCQtoEEQ(Context context, String[] args)
    		throws Exception
    {
    	try
    	{
    	
    		String documentDirectory = "";
    		
    		if(args.length > 0)
    		{
    			documentDirectory= args[0];
    			String separator=File.separator;
    		    if(documentDirectory!= null &&  !documentDirectory.endsWith(separator)){
    		    	documentDirectory+=separator;
    		    }
    		    
    		}
    		// and add the ones that will be queried
			StringList attributeSelects= new StringList(10);
			attributeSelects.add("id");
			attributeSelects.add("name");
			attributeSelects.add(ENOComponentSourcingConstants.KEY_FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONPREREQ + "].to.physicalid");
			attributeSelects.add(ENOComponentSourcingConstants.KEY_FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCUSAGEQUALIFICATIONCONTEXT + "].to.physicalid");
			attributeSelects.add(ENOComponentSourcingConstants.KEY_FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONTARGET + "].to.physicalid");
			

			// Put into the map as an empty list, so this migration names no multi-value selects.
			StringList multiValueSelects=  new StringList(3);
			// Keeps qualifications whose prerequisite is an equivalent qualification and whose
			// target either carries the manufacturer equivalent item extension interface or is a
			// manufacturing item proxy item. Both conditions must hold because of the && around
			// the grouped ||.
			String whereClause = ENOComponentSourcingConstants.KEY_FROM+ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONPREREQ+"].to.type == '"+ENOComponentSourcingConstants.TYPE_SRCEQUIVALENTQUALIFICATION+"' &&  ( "+ENOComponentSourcingConstants.KEY_FROM+ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONTARGET+"].to.interface["+ENOComponentSourcingConstants.INTERFACE_MANUFACTUREREQUIVALENTITEMEXTENSION+"] == TRUE  || "+ENOComponentSourcingConstants.KEY_FROM+ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONTARGET+"].to.type == '"+ENOComponentSourcingConstants.TYPE_SRC_MANUFACTURING_ITEM_PROXY_ITEM+"' )";

			MapList migrationList = new MapList();
			Map migrationParams = new HashMap();
			
			migrationParams.put(OBJECT_TYPE, ENOComponentSourcingConstants.TYPE_SRCUSAGEQUALIFICATION);
			migrationParams.put(STR_MIGRATION_NAME, "migrateContextOfCQtoEEQ");
			migrationParams.put(WHERE_CLAUSE, whereClause);
			migrationParams.put(CLASS_NAME, MIGRATION_MX_JPO);
			// The handler method has the same name as this entry point. Calls are still routed by
			// CLASS_NAME to the other class, not back into this one.
			migrationParams.put(METHOD_NAME, "migrateContextOfCQtoEEQ");
			migrationParams.put(SL_ATTRIBUTE_SELECTS, attributeSelects);
			migrationParams.put(SL_MULTIVALUE_SELECTS, multiValueSelects);
			migrationParams.put(IS_REL_MIGRATION, FALSE);
			migrationParams.put(DOCUMENT_DIRECTORY, documentDirectory);

			migrationList.add(migrationParams);
			commonMig.startMigration(context, migrationList);
    	}
    	catch(Exception e)
    	{
    		LOGGER.catching(e);
    		throw e;
    	}
    }
    
    /**
     * Selects qualifications whose Title is empty, reading only id and name, and passes them to
     * migrateQualificationTitleAttribute on the handler class.
     */
    public void migrateQualificationTitleAttribute(Context context, String[] args)
    		throws Exception
    {
    	try
    	{
    	
    		String documentDirectory = "";
    		
    		if(args.length > 0)
    		{
    			documentDirectory= args[0];
    			String separator=File.separator;
    		    if(documentDirectory!= null &&  !documentDirectory.endsWith(separator)){
    		    	documentDirectory+=separator;
    		    }
    		    
    		}
    		String whereClause = "";
    		// Builds "attribute[Title].value == ''", which matches objects with an empty Title.
    		// Objects that already have a Title are not selected again on a later run.
    		whereClause=ATTRIBUTE_TITLE+".value == ''";
    		
			// and add the ones that will be queried
			StringList attributeSelects = new StringList(10);
			attributeSelects.add("id");
			attributeSelects.add("name");

			// Empty, as in migrateContextOfCQtoEEQ, because id and name are single-valued.
			StringList multiValueSelects = new StringList(3);

			MapList migrationList = new MapList();
			Map migrationParams = new HashMap();

			migrationParams.put(OBJECT_TYPE, ENOComponentSourcingConstants.TYPE_SRCQUALIFICATION);
			migrationParams.put(STR_MIGRATION_NAME, "migrateQualificationTitleAttribute");
			migrationParams.put(WHERE_CLAUSE, whereClause);
			migrationParams.put(CLASS_NAME, MIGRATION_MX_JPO);
			migrationParams.put(METHOD_NAME, "migrateQualificationTitleAttribute");
			migrationParams.put(SL_ATTRIBUTE_SELECTS, attributeSelects);
			migrationParams.put(SL_MULTIVALUE_SELECTS, multiValueSelects);
			migrationParams.put(IS_REL_MIGRATION, FALSE);
			migrationParams.put(DOCUMENT_DIRECTORY, documentDirectory);

			migrationList.add(migrationParams);
			commonMig.startMigration(context, migrationList);
    	}
    	catch(Exception e)
    	{
    		LOGGER.catching(e);
    		throw e;
    	}
    }

}
