/*
 * Splits the ids of business objects or connections, chosen by a type and a where clause, into
 * small text files under a base folder. It then migrates them one file at a time by passing their
 * info maps to a method found by reflection. Each migration map creates a chunks folder and a logs
 * folder under base/type/migrationName, then writes new list_N.txt files there or copies them from
 * another migration. It reads each file back, fetches info under a pushed context, drops rows
 * already marked TRUE under the migration name, and invokes the named method with the rest. The
 * base path lives in a static field that each migration map resets, and the static success and
 * failure writers build their log paths from it. Folder errors are logged and swallowed, while
 * chunk reading and reflective call errors are rethrown and stop the remaining maps.
 */
package com.lanvebex.spic.common.migration;

import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.DomainRelationship;
import com.matrixone.apps.domain.util.ContextUtil;
import com.matrixone.apps.domain.util.FrameworkUtil;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.domain.util.MqlUtil;
import com.matrixone.apps.framework.ui.UIUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.JPO;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Apart from the chunk size, every field is static, so the base path, the log folder and the info
 * stream are shared by all instances in the same JVM.
 */
public class ENOXSourcingCommonMigrationBase_mxJPO extends DomainObject {

  private static XLogger LOGGER = XLoggerFactory.getXLogger(ENOXSourcingCommonMigrationBase_mxJPO.class);
  /**
   * Used both as a folder name and as the category that createObjectDirectory compares against to
   * decide whether old files should be deleted.
   */
  private static final String CHUNKS       = "chunks";
  private static final String CREATED      = " created";
  private static final String DIRECTORY    = "Directory: ";
  /**
   * Number of ids per chunk file; for example, 25 ids give files of 10, 10 and 5 ids.
   */
  private int                 filechunk    = 10;
  /**
   * Holds the last value read from MX_TRACE_FILE_PATH; it is refreshed only when the base path is
   * looked up again.
   */
  private static String       logFolder    = "";
  /**
   * Cached base path ending in a separator; each migration sets it again, and the log writers
   * reuse it.
   */
  private static String       URI          = "";
  /**
   * Stays open between calls to migrationInfoWriter and is replaced on each call.
   */
  private static PrintStream  psMigrate;

  /**
   * Performs no migration and always returns 0; it only writes a debug line when the context is
   * not connected.
   */
  public int mxMain(Context context, String[] args) throws Exception {
    try {
      if (!context.isConnected()) {
        LOGGER.debug("Not connected");
      }
    } catch (Exception Ex) {
      LOGGER.catching(Ex);
    }
    return 0;
  }

  private void createObjectDirectoryStructure(Context context,
      String strObjectType, String strMigrationName) throws Exception {
    // The chunks folder is created before the logs folder, and both calls build the same parent
    // levels first, so the second call finds them already present.
    createObjectDirectory(context, strObjectType, strMigrationName, CHUNKS);
    createObjectDirectory(context, strObjectType, strMigrationName, "logs");
  }
  
  private void createObjectChunks(Context context, String strObjectType,
      String strWhereExpression, String strMigrationName,
      String strIsRelMigration) throws Exception {
    // A case-insensitive TRUE selects connections; any other value, null included, queries
    // business objects.
    MapList mlObjectMapList = new MapList();
    if ("TRUE".equalsIgnoreCase(strIsRelMigration))
      mlObjectMapList = getRelationshipMapList(context, strObjectType,
          strWhereExpression);
    else
      mlObjectMapList = getObjectMapList(context, strObjectType,
          strWhereExpression);
    StringList slObjectIds = processObjectList(context, mlObjectMapList);
    int iSize = slObjectIds.size();
    // The chunk count is rounded up; for example, 25 ids give quotient 2 and remainder 5, so 3
    // files, while 20 ids give exactly 2 files and 0 ids give none.
    int iQuotient = iSize / filechunk;
    int iRemainder = iSize % filechunk;
    int iLoopLen = 0;
    BufferedWriter out;
    if (iRemainder == 0)
      iLoopLen = iQuotient;
    else
      iLoopLen = iQuotient + 1;
    if (slObjectIds != null) {
      for (int i = 0; i < iLoopLen; i++) {
        // Files are numbered from 0 in the same order as the query result, so list_1 holds ids 10
        // to 19.
        File file = new File(getStringURI(context) + strObjectType
            + File.separator + strMigrationName + File.separator + CHUNKS
            + File.separator + "list_" + i + ".txt");
        // Opened in overwrite mode, so a file that is still there from an earlier run is replaced
        // rather than appended to.
        out = new BufferedWriter(new FileWriter(file, false));
        int iLimit = (i * filechunk) + filechunk;
        for (int j = (i * filechunk); j < iLimit; j++) {
          // This guard stops the last chunk at the real size; with 25 ids, list_2 gets only ids 20
          // to 24.
          if (iSize > j) {
            out.write(slObjectIds.get(j));
            out.newLine();
          }
        }
        out.close();
      }
    }
  }
  
  /**
   * Creates each level of the path one mkdir at a time, so parent folders must exist before
   * children. A chunks folder left by an earlier run is emptied; a logs folder keeps its logs.
   */
  private void createObjectDirectory(Context context, String strObjectType,
      String strMigrationName, String strCategory) throws Exception {
    try {
      // Each level is built with mkdir, not mkdirs, so the base folder's own parent must already
      // exist for anything below it to be created.
      if (!(new File(getStringURI(context)).exists())) {
        boolean SUCCESS = (new File(getStringURI(context))).mkdir();
        if (SUCCESS) {
          LOGGER
              .debug(DIRECTORY + getStringURI(context) + CREATED);
        }
      }
      if (!(new File(getStringURI(context) + strObjectType).exists())) {
        boolean SUCCESS = (new File(getStringURI(context) + strObjectType))
            .mkdir();
        if (SUCCESS) {
          LOGGER.debug(
              DIRECTORY + getStringURI(context) + strObjectType + CREATED);
        }
      }
      if (!(new File(getStringURI(context) + strObjectType + File.separator
          + strMigrationName).exists())) {
        boolean SUCCESS = (new File(getStringURI(context) + strObjectType
            + File.separator + strMigrationName)).mkdir();
        if (SUCCESS) {
          LOGGER.debug(
              DIRECTORY + getStringURI(context) + strObjectType + File.separator
                  + strMigrationName + CREATED);
        }
      }
      if (!(new File(getStringURI(context) + strObjectType + File.separator
          + strMigrationName + File.separator + strCategory).exists())) {
        boolean SUCCESS = (new File(getStringURI(context) + strObjectType
            + File.separator + strMigrationName + File.separator + strCategory))
                .mkdir();
        if (SUCCESS) {
          LOGGER.debug(
              DIRECTORY + getStringURI(context) + strObjectType + File.separator
                  + strMigrationName + File.separator + strCategory + CREATED);
        }
      } else if (CHUNKS.equals(strCategory)) {
        // Only the direct entries of the chunks folder are deleted; the loop does not descend into
        // subfolders.
        for (File fOldChunk : (new File(getStringURI(context) + strObjectType
            + File.separator + strMigrationName + File.separator + strCategory))
                .listFiles())
          fOldChunk.delete();
      }
    } catch (Exception Ex) {
      // Exceptions are logged, not rethrown, and a mkdir that returns false raises none, so the
      // caller carries on either way.
      LOGGER.catching(Ex);
    }
  }
  
  private MapList getObjectMapList(Context context, String strObjectType,
      String strWhereExpression) throws Exception {
    MapList mlObjectMapList = new MapList();
    StringList slSelectable = new StringList();
    // Only the id is selected, which is all the chunk files store.
    slSelectable.addElement(SELECT_ID);
    // QUERY_WILDCARD is passed for the name, revision and owner arguments, so only the type and
    // the where clause limit the result; the true argument asks for subtypes too.
    mlObjectMapList = DomainObject.findObjects(context, strObjectType,
        QUERY_WILDCARD, QUERY_WILDCARD, QUERY_WILDCARD, null,
        strWhereExpression, true, slSelectable);
    return mlObjectMapList;
  }
  
  /**
   * The connections of the type that the where expression holds for; every one when it is empty.
   */
  private MapList getRelationshipMapList(Context context,
      String strRelationship, String strWhereExpression) throws Exception {
    MapList mlRelationshipIDList = new MapList();
    // The $ placeholders are filled in order from the array; a null where clause is passed as an
    // empty string, and colon is the field separator of the output.
    String strRelationshipIDs =MqlUtil.mqlCommand(context,
            "query connection type $1 where $2 SELECT $3 dump $4",
        new String[] { strRelationship, strWhereExpression == null ? "" : strWhereExpression, SELECT_ID,
                    ":" });
    // Each output line describes one connection.
    StringList slRelationshipIDs = FrameworkUtil.split(strRelationshipIDs,
        "\n");
    if (slRelationshipIDs != null && slRelationshipIDs.size() > 0) {
      for (int i = 0; i < slRelationshipIDs.size(); i++) {
        Map tempMap1 = new HashMap();
        StringList tempList = FrameworkUtil
            .split(slRelationshipIDs.get(i), ":");
        // The second colon-separated field of each line is stored as the id.
        tempMap1.put(SELECT_ID, tempList.get(1));
        if (!tempMap1.isEmpty())
          mlRelationshipIDList.add(tempMap1);
      }
    }
    return mlRelationshipIDList;
  }
  
  private StringList processObjectList(Context context,
      MapList mlObjectMapList) throws Exception {
    StringList slObjectIDList = new StringList();
    // Ids keep the order of the map list, and that order sets which chunk file each id lands in.
    for (int count = 0; count < mlObjectMapList.size(); count++) {
      slObjectIDList.addElement(
          (String) mlObjectMapList.get(count).get(SELECT_ID));
    }
    return slObjectIDList;
  }

  private void readObjectChunksAndStartMigration(Context context,
      String strObjectPath, String strMigrationName, StringList slAttributeRels,
      StringList slMultiValueRels, String strMethodClassName,
      String strMethodName, String strIsRelMigration) throws Exception {
    try {
      File fDir = new File(strObjectPath);
      StringList slFile;
      // A missing folder is only logged and nothing is migrated; no exception is raised for it.
      if (fDir.exists()) {
        slFile = listFilesForFolder(fDir);
        if (slFile != null) {
          if (slFile.size() != 0) {
            // Files are handled in the order that listFiles returns them, and the JDK does not
            // sort that order; subfolders are skipped by listFilesForFolder.
            for (int i = 0; i < slFile.size(); i++) {
              LOGGER.debug("Processing file chunk... " + i);
              StringList slObjectId = new StringList();
              String strfileName = slFile.get(i);
              slObjectId = readObjectIdsFromFile(
                  strObjectPath + File.separator + strfileName);
              if (slObjectId != null) {
                MapList mlBOMInfo = new MapList();
                // Info is read with elevated rights; the pop happens whether or not the read
                // throws.
                ContextUtil.pushContext(context);
                try {
                  if ("TRUE".equalsIgnoreCase(strIsRelMigration))
                    mlBOMInfo = getRelationshipInfo(context, slObjectId,
                        slAttributeRels);
                  else
                    mlBOMInfo = getObjectInfo(context, slObjectId, slAttributeRels,
                        slMultiValueRels);
                } finally {
                  ContextUtil.popContext(context);
                }
                // Changes mlBOMInfo in place, after the context is popped, so only rows still to
                // be migrated reach the invoked method.
                filterSuccessObjects(context, mlBOMInfo, strMigrationName);
                if (mlBOMInfo != null) {
                  if (mlBOMInfo.size() != 0) {
                    Class[] cParamTypes = { Context.class, String[].class };
                    // The class must have a public constructor taking (Context, String[]) and a
                    // public method taking (Context, MapList), because getConstructor and
                    // getMethod find only public members; a new instance is built for every chunk
                    // file and gets null as its args.
                    Class c = Class.forName(strMethodClassName);
                    Constructor cnstMigration = c
                        .getConstructor(cParamTypes);
                    Object obj = cnstMigration.newInstance(context, null);
                    Method mthMigration = c.getMethod(strMethodName, Context.class,
                        MapList.class);
                    mthMigration.invoke(obj, context,
                        mlBOMInfo);
                  } else
                    LOGGER.debug(
                        "There is no eligible objects present for Migration.");
                }
              }
              LOGGER.debug("Processing file chunk... " + i + " ...completed");
            }
          } else
            LOGGER.debug("There is no objects present for Migration.");
        }
      } else
        LOGGER.debug("Object Chunks are not present in specified path"
            + strObjectPath + "reRun Chunks creation");
    } catch (Exception Ex) {
      // Unlike folder creation, failures here are logged and then rethrown, which ends the current
      // migration and the rest of the list.
      LOGGER.catching(Ex);
      throw Ex;
    }
  }
  
  private static String getStringURI(Context context) throws Exception {
    // The lookup runs only while the cached path is empty, so a documentDirectory value set by
    // startMigration is used exactly as given.
    if (UIUtil.isNullOrEmpty(URI)) {
      logFolder = getStringLogFolder(context);
      // A separator is appended here, so paths built from the trace folder become trace folder,
      // separator, then type.
      URI = logFolder + File.separator;
    }
    return URI;
  }
  
  private static String getStringLogFolder(Context context) throws Exception {
    // Reads the variable from the server environment of the given context.
    logFolder = Environment.getValue(context, "MX_TRACE_FILE_PATH");
    LOGGER.debug(" ******* Please check the log @  " + logFolder + File.separator);
    return logFolder;
  }
  
  private StringList listFilesForFolder(final File folder) {
    StringList slFile = new StringList();
    // Only plain file names are returned; the caller joins each name to the folder path.
    for (final File fileEntry : folder.listFiles()) {
      if (!fileEntry.isDirectory())
        slFile.addElement(fileEntry.getName());
    }
    return slFile;
  }
  
  private StringList readObjectIdsFromFile(String strObjectFilePath)
      throws Exception {
    StringList slObjectId = new StringList();
    BufferedReader br = null;
    try {
      if (UIUtil.isNotNullAndNotEmpty(strObjectFilePath)) {
        File fileObjects = new File(strObjectFilePath);
        FileInputStream fis = new FileInputStream(fileObjects);
        DataInputStream in = new DataInputStream(fis);
        br = new BufferedReader(new InputStreamReader(in));
        String strLine;
        // Blank lines are skipped, so a chunk file with trailing or empty lines yields only its
        // ids.
        while ((strLine = br.readLine()) != null) {
          if (strLine != null && !"".equals(strLine))
            slObjectId.addElement(strLine);
        }
        // Closing the innermost wrapper closes the file stream that the reader also uses.
        in.close();
      }
      return slObjectId;
    } catch (Exception Ex) {
      throw Ex;
    }
  }
  
  private void filterSuccessObjects(Context context, MapList mlBOMInfo,
      String strMigrationName) throws Exception {
    MapList mlSuccessBOMs = new MapList();
    try {
      if (mlBOMInfo != null) {
        for (int i = 0; i < mlBOMInfo.size(); i++) {
          Map tempMap = mlBOMInfo.get(i);
          // A row is treated as already migrated only when its map holds a value under a key equal
          // to the migration name, and that value is TRUE in any case; rows without that key
          // always stay.
          String strSuccess = (String) tempMap.get(strMigrationName);
          if (UIUtil.isNotNullAndNotEmpty(strSuccess)
              && "TRUE".equalsIgnoreCase(strSuccess)) {
            mlSuccessBOMs.add(tempMap);
          }
        }
      }
      if (mlSuccessBOMs != null) {
        for (int i = 0; i < mlSuccessBOMs.size(); i++) {
          Map tempMap = mlSuccessBOMs.get(i);
          // Each success row is removed by map equality, which leaves only the rows still to be
          // migrated in the caller's list.
          mlBOMInfo.remove(tempMap);
        }
      }
    } catch (Exception Ex) {
      throw Ex;
    }
  }
  
  private MapList getObjectInfo(Context context, StringList slObjectId,
      StringList slAttributeRels, StringList slMultiValueRels)
      throws Exception {
    MapList mlBOMInfo = new MapList();
    try {
      if (slObjectId != null) {
        // All ids of one chunk are fetched in a single call, with both the single-value and the
        // multi-value selects.
        String[] sObjectId = slObjectId.toArray(new String[] {});
        mlBOMInfo = DomainObject.getInfo(context, sObjectId, slAttributeRels,
            slMultiValueRels);
      }
    } catch (Exception Ex) {
      throw Ex;
    }
    return mlBOMInfo;
  }

  private MapList getRelationshipInfo(Context context, StringList slObjectId,
      StringList slAttributeRels) throws Exception {
    MapList mlRelationshipInfo = new MapList();
    try {
      if (slObjectId != null) {
        // Connections are read with the single-value selects only; the multi-value list does not
        // apply here.
        String[] sObjectId = slObjectId.toArray(new String[] {});
        mlRelationshipInfo = DomainRelationship.getInfo(context, sObjectId,
            slAttributeRels);
      }
    } catch (Exception Ex) {
      throw Ex;
    }
    return mlRelationshipInfo;
  }
  
  /**
   * Opens the file in truncate mode and keeps the stream in a shared static field; the next call
   * closes it.
   */
  public static void migrationInfoWriter(String strLogFile, String strLog) {
    FileOutputStream fos = null;
    try {
      if (psMigrate != null)
        psMigrate.close();
      // False means truncate, so each call starts the file again.
      fos = new FileOutputStream(strLogFile, false);
      psMigrate = new PrintStream(fos);
      // A null or empty log leaves the file present but empty.
      if (strLog != null && strLog.length() > 0)
        psMigrate.println(strLog);
    } catch (FileNotFoundException Ex) {
      LOGGER.catching(Ex);
    }
  } 

  private static void writeLog(String strLog, String strLogFile)
      throws Exception {
    BufferedWriter objSuccessLogOut = null;
    try {
      File fileSuccessLog = new File(strLogFile);
      // Opened in append mode and closed in finally on every call, so each entry becomes its own
      // line and the log grows from run to run.
      objSuccessLogOut = new BufferedWriter(
          new FileWriter(fileSuccessLog, true));
      objSuccessLogOut.write(strLog);
      objSuccessLogOut.newLine();
    } catch (Exception Ex) {
      throw Ex;
    } finally {
      if (objSuccessLogOut != null)
        objSuccessLogOut.close();
    }
  }
  
  public static void writeLogForSuccessData(Context context, String[] inArgs)
      throws Exception {
    // JPO entry point: the packed map must carry strInfo, objectType and strMigrationName.
    Map<?, ?> mpProgMap = (Map<?, ?>) JPO.unpackArgs(inArgs);
    String strInfo = (String) mpProgMap.get("strInfo");
    String strObjectType = (String) mpProgMap.get("objectType");
    String strMigrationName = (String) mpProgMap.get("strMigrationName");
    writeLogForSuccessData(strInfo, context, strObjectType, strMigrationName);
  }
  
  public static void writeLogForSuccessData(String strInfo, Context context,
          String strObjectType, String strMigrationName) throws Exception {
       // The path depends on the current cached base path, so the entry lands under whichever base
       // path the last migration set or looked up.
       String strSuccessLogFile = getStringURI(context) + strObjectType
          + File.separator + strMigrationName + File.separator + "logs"
          + File.separator + "Success.log";
      try {
          // Writing Success Data to Text File
          writeLog(strInfo, strSuccessLogFile);
      } catch (Exception Ex) {
          throw Ex;
      }
  }
  
  public static void writeLogForFailureData(Context context, String[] inArgs)
      throws Exception {
    // Same keys as the success entry point; only the target file differs.
    Map mpProgMap = (Map) JPO.unpackArgs(inArgs);
    String strInfo = (String) mpProgMap.get("strInfo");
    String strObjectType = (String) mpProgMap.get("objectType");
    String strMigrationName = (String) mpProgMap.get("strMigrationName");
    writeLogForFailureData(strInfo, context, strObjectType, strMigrationName);
  }
  
  public static void writeLogForFailureData(String strInfo, Context context,
          String strObjectType, String strMigrationName) throws Exception {
       // Lands next to Success.log in the same logs folder that createObjectDirectoryStructure
       // made.
       String strFailureLogFile = getStringURI(context) + strObjectType
           + File.separator + strMigrationName + File.separator + "logs"
          + File.separator + "Failure.log";
      try {
          // Writing Failure Data to Text File
          writeLog(strInfo, strFailureLogFile);
      } catch (Exception Ex) {
          throw Ex;
      }
  }
    
  /**
   * Calls the startMigration method to perform the migration on the given data structure.
   * 
   * @param context - the matrix <code>Context</code> object for the session.
   * @param args - args has all the parameters required for migration.
   * @throws Exception - if the operation is not successful.     
   */
  public void startMigration(Context context, String[] args)
		  throws Exception 
  {
	  MapList mlMethodsToExecute = new MapList();
	  // The args must be a map packed by JPO whose methodMapListToExecute entry holds one map per
	  // migration.
	  Map<?, ?> mpProgMap = (Map<?, ?>) JPO.unpackArgs(args);
	  mlMethodsToExecute = (MapList) mpProgMap
	          .get("methodMapListToExecute");
	  startMigration(context, mlMethodsToExecute);
  }
  
  /**
   * Executes the event of performing a migration on a list of MapList objects.
   * 
   * @param context - the matrix <code>Context</code> object for the session.
   * @param mlMethodsToExecute - MapList to execute.
   * @throws Exception - if the operation is not successful.      
   */
  public void startMigration(Context context, MapList mlMethodsToExecute)
          throws Exception {
      try {
          // Migrations run one after another in list order; the first exception stops the ones
          // after it.
          for (int i = 0; i < mlMethodsToExecute.size(); i++) {
              Map tempMap = mlMethodsToExecute.get(i);
              startMigration(context, tempMap);
          }
      } catch (Exception Ex) {
          throw Ex;
      }
  }
  
  /**
   * Processes the list of objects that have to be migrated.
   * 
   * @param context - the matrix <code>Context</code> object for the session.
   * @param args - with all parameters required for the migration.
   * @throws Exception - if the operation is not successful.        
   */
  public void startMigration(Context context, Map args) throws Exception {
      // All settings are read as plain casts from the map, so a value of the wrong type fails with
      // a ClassCastException here.
      String strObjectType = (String) args.get("objectType");
      String strMigrationName = (String) args.get("strMigrationName");
      String strWhereExpression = (String) args.get("whereClause");
      String strClassName = (String) args.get("className");
      String strMethodName = (String) args.get("methodName");
      // A case-insensitive TRUE switches both the id query and the info fetch to connections.
      String strIsRelMigration = (String) args.get("isRelMigration");
      StringList slAttributeRels = (StringList) args.get("slAttributeSelects");
      StringList slMultiValueRels = (StringList) args
              .get("slMultiValueSelects");
      // When set, it names another migration under the same type whose chunk files are copied
      // instead of running a new query.
      String strUseExistingChunks = (String) args.get("useExistingChunksOf");
      String strDocumentLocation = (String) args.get("documentDirectory");
      
      // Sets the shared base path for this call and the log writers after it; without a value
      // it is looked up again from MX_TRACE_FILE_PATH. The value must end with a separator since
      // paths are concatenated directly.
      if (UIUtil.isNotNullAndNotEmpty(strDocumentLocation))
          URI = strDocumentLocation;
      else
          URI = "";
      // Runs before chunks are written, so both folders exist and any old chunk files of this
      // migration are already deleted.
      createObjectDirectoryStructure(context, strObjectType, strMigrationName);
      if (UIUtil.isNullOrEmpty(strUseExistingChunks)) {
          // Creating Chunks

          createObjectChunks(context, strObjectType, strWhereExpression,
                  strMigrationName, strIsRelMigration);
      } else {
          // Creating chunks based on old migration chunks

          copyExistingChunks(context, strObjectType, strMigrationName,
                  strUseExistingChunks);
      }
      // Reading Object chunks to perform migration

      readObjectChunksAndStartMigration(context, getStringURI(context) + strObjectType
              + File.separator + strMigrationName + File.separator + CHUNKS,
              strMigrationName, slAttributeRels, slMultiValueRels,
              strClassName, strMethodName, strIsRelMigration);
  }
  
  private void copyExistingChunks(Context context, String strObjectType,
          String strMigrationName, String strUseExistingChunksOf)
          throws Exception {
      // The source folder sits under the same type, using the other migration's name in place of
      // this one.
      String strObjectPath = getStringURI(context) + strObjectType
              + File.separator + strUseExistingChunksOf + File.separator
              + CHUNKS;
      File fDir = new File(strObjectPath);
      boolean bDir = fDir.exists();
      StringList slFile = new StringList();
      String strFileName = "";
      BufferedWriter out;
      // When the source folder is missing, nothing is copied and nothing is logged, so the chunk
      // reader then finds an empty folder and logs that no objects are present.
      if (bDir) {
          slFile = listFilesForFolder(fDir);
          if (slFile != null) {
              if (slFile.size() != 0) {
                  for (int i = 0; i < slFile.size(); i++) {
                      LOGGER.debug("Copying file chunk... " + i);
                      StringList slObjectId = new StringList();
                      strFileName = slFile.get(i);
                      slObjectId = readObjectIdsFromFile(
                              strObjectPath + File.separator + strFileName);
                      // Targets are named by position in the source listing, so source names are
                      // not kept; for example, a.txt and b.txt become list_0 and list_1.
                      File file = new File(getStringURI(context) + strObjectType
                              + File.separator + strMigrationName
                              + File.separator + CHUNKS + File.separator
                              + "list_" + i + ".txt");
                      out = new BufferedWriter(new FileWriter(file, false));
                      // The copy drops blank lines, because readObjectIdsFromFile skips them.
                      for (int j = 0; j < slObjectId.size(); j++) {
                          out.write(slObjectId.get(j));
                          out.newLine();
                      }
                      out.close();
                  }
              }
            }
          }
  }
}
