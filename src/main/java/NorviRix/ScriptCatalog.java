/*
 * Serves built-in script documents and column-definition lists, grouped under project keys. A
 * static initializer fills two shared class-level maps once, both keyed by upper-cased project
 * name: one maps a project to a table from script name to script text, the other maps a project to
 * a list of column definitions. forProject, or forDefaultProject through it, creates every
 * instance and points the new catalog's fields at that project's shared table and list, or leaves
 * them empty for an unknown project. Instance lookups then upper-case the given script name.
 * Callers may therefore use any case, but they must include the file-style suffix such as ".RSB"
 * or ".RSD".
 */
package NorviRix;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
* Holds the built-in rsb scripts and pre-defined column structures
* for each known project.
**/
public class ScriptCatalog {

	/**
	 * Maps each upper-cased project key to its table of script name to script text. Only the
	 * static initializer writes it. Catalogs hold references to these inner tables rather than
	 * copies, so every catalog for one project reads the same table.
	 */
	private static Hashtable<String,Hashtable<String,String>> scriptsByProject 
		= new Hashtable<String,Hashtable<String,String>>();
	
	/**
	 * Maps each upper-cased project key to its list of column definitions, filled by
	 * initColumnDefs during class initialization. The three keys registered here are the same
	 * three registered in scriptsByProject, so forProject never reads null from this map for a
	 * known project.
	 */
	private static Hashtable<String,List<String[]>> columnDefsByProject 
		= new Hashtable<String,List<String[]>>();
	/**
	 * Gets the rsb script with the specified name
	 * @param project The name of the script to get (case-insensitive).
	 * @return The script, or null if it is not known.
	 */
	public String getScript(String project)
	{
		// Stays null unless every check below passes, so a null, empty or unknown name all come
		// back as null rather than raising an error.
		String script = null;

		// Without this guard a null name would throw from toUpperCase. An empty name would fold to
		// an empty key that is never stored. Both cases return null here instead.
		if(project != null && project.length() > 0) {
			// Stored keys are all upper case, so folding the name makes the match
			// case-insensitive. For example, "sys_tables.rsd" becomes "SYS_TABLES.RSD" and is
			// found in either OData table, while "sys_tables" without its suffix is not found.
			String projectName = project.toUpperCase();
			// For a catalog of an unknown project this is the empty table created with the
			// instance, so every lookup misses and null is returned.
			if(scripts.containsKey(projectName)) {
				script = scripts.get(projectName);
			}
		}
		
		return script;
	}
		
	/**
	 * Gets the known column structures for each table
	 * @return The pre-defined columns for each table.
	 */
	public List<String[]> getColumnDefs()
	{
		// Returns the project's shared list itself, not a copy, so adding to or removing from it
		// changes what every other catalog for the same project sees. For an unknown project it is
		// the empty list created with the instance, never null.
		return columnDefs;
	}
	
	/**
	 * Returns true if the script is known
	 * @param project The name of the script to check
	 * @return True if the script is known
	 */
	public boolean hasScript(String project) {
		// Relies on getScript returning null for null, empty and unknown names, so all three give
		// false here.
		if (getScript(project) != null)
			return true;
		
		return false;
	}
	
	
	/**
	 * return a list of scripts
	 * @return The known script names.
	 */
	public String[] getScriptNames() {
			
		// Hashtable enumerates keys in its own hash order, not in the order the static initializer
		// added them, so the order of the returned names carries no meaning.
		Enumeration e = scripts.keys();
		// The array is sized from the table before enumerating, and the shown code writes the
		// table only during class initialization, so the count and the number of enumerated keys
		// agree. An ODATAV1 catalog gives 12 names; an unknown project gives a zero-length array.
		String[] names = new String[scripts.size()];
		int pos = 0;
		while (e.hasMoreElements()) {
			// Each name comes back exactly as stored, in upper case with its suffix (for example
			// "SYS_CONNECT.RSD"), so it can be passed straight back to getScript.
			names[pos++] = (String)e.nextElement();
		}

		return names;
	}
		
	/**
	 * Starts as an empty table so that a catalog for an unknown project answers every lookup with
	 * null. forProject swaps in the shared table when the project is known.
	 */
	private Hashtable<String,String> scripts = new Hashtable<String,String>();	
	/**
	 * Likewise starts empty and is replaced by a known project's shared list, so getColumnDefs
	 * never returns null.
	 */
	private List<String[]> columnDefs = new ArrayList<String[]>();

	/**
	 * Private, so instances come only from forProject, which is what wires the fields to a
	 * project's shared data.
	 */
	private ScriptCatalog()
	{
	}

	/**
	 * Gets the catalog for the default project
	 * @return The catalog for the default project.
	 */
	public static ScriptCatalog forDefaultProject() throws AuthException {
		// forProject upper-cases this literal to "MICROSOFTPROJECT", the key the static
		// initializer registers, so the returned catalog holds the four system scripts stored
		// under that key.
		return forProject("MicrosoftProject");
	}
	
	/**
	 * Reports whether the static initializer registered a project key, ignoring case, so "odatav2"
	 * and "ODataV2" both match. A null project throws NullPointerException from toUpperCase
	 * instead of returning false.
	 */
	public static boolean isKnownProject(String project)
	{
		String projectName = project.toUpperCase();
		// Only scriptsByProject is checked. initColumnDefs registers the same three keys in
		// columnDefsByProject, so a true result here also means forProject will find a column
		// list.
		return scriptsByProject.containsKey(projectName);
	}
	
	/**
	 * Gets a catalog for the specified project
	 * @param project The project to get the catalog for.
	 * @return The catalog for the specified project.
	 */
	public static ScriptCatalog forProject(String project) throws AuthException {
		// Unlike getScript, this method has no null guard, and a null project throws
		// NullPointerException here. An empty or unrecognised name is not an error; it yields a
		// catalog with no scripts.
		String projectName = project.toUpperCase();
		// A new catalog is built on every call, even for the same project; only the table and list
		// it points to are shared.
		ScriptCatalog sc = new ScriptCatalog();
		// Unknown projects skip both assignments. They keep the empty collections from the field
		// initializers instead of receiving null from the maps.
		if(scriptsByProject.containsKey(projectName)) {
			// Takes the shared table by reference, so this catalog sees exactly the entries the
			// static initializer stored for the project.
			sc.scripts = scriptsByProject.get(projectName);
			// Safe to read without a containsKey check only because initColumnDefs registers a
			// list under every key that scriptsByProject holds.
			sc.columnDefs = columnDefsByProject.get(projectName);
		}
		
		// Never null. An empty catalog for an unknown project can be told apart only through
		// isKnownProject or an empty getScriptNames result.
		return sc;
	}

	/**
	 * Runs once, when the class is initialized. Static initializers run in textual order, so the
	 * two map fields above already exist by the time it runs; moved above them, it would write
	 * into null fields and fail. Each project's script table is put into the map first and filled
	 * afterwards. Because the map holds the table by reference, entries added after the put are
	 * still visible through it.
	 */
	static
	{
		// Registers all three column lists before any script table is added, so by the end of this
		// block both maps hold the same three keys.
		initColumnDefs();
		
		// This local has the same name as the instance field. In a static block only the local is
		// reachable, so it is the table the four lines below fill.
		Hashtable<String,String> scripts = new Hashtable<String,String>();
		// Upper-cased to "MICROSOFTPROJECT" so that forProject and isKnownProject, which
		// upper-case their argument, can find it.
		scriptsByProject.put("MicrosoftProject".toUpperCase(), scripts);

		// Each value is one complete script document held as a Java string. An info block declares
		// its inputs and outputs, and a body then pushes or calls a named operation. The key
		// carries the suffix that callers of getScript must supply.
		scripts.put("SYS_ACTIVATELICENSE.RSB","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\"><input name=\"ProductKey\" required=\"true\" desc=\"The product key to be activated.\" /><input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" /></rsb:info><rsb:push op=\"coreInstallLicense\" /></rsb:script>");
		scripts.put("SYS_CLEARMETADATACACHE.RSB","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\"><input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" /><input name=\"Name\" desc=\"The table or procedure name.\" /></rsb:info><rsb:push op=\"coreClearMetadataCache\" /></rsb:script>");
		scripts.put("SYS_INSTALLTRIALLICENSE.RSB","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\"><input name=\"Name\" required=\"true\" desc=\"The user name.\" /><input name=\"Email\" required=\"true\" desc=\"The user email address.\" /><input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" /></rsb:info><rsb:push op=\"coreInstallLicense\" /></rsb:script>");
		// The extension-columns entry declares a single attribute in its info block and has no
		// body after it, unlike the other entries.
		scripts.put("SYS_EXTENSIONCOLUMNS.RSD","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\"><attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" /></rsb:info></rsb:script>");

		// The ODATAV1 key is already upper case, so it is registered as written. A key added here
		// in mixed case would be unreachable, because every lookup upper-cases its argument.
		Hashtable<String,String> scripts_ODATAV1 = new Hashtable<String,String>();
		scriptsByProject.put("ODATAV1", scripts_ODATAV1);
		
		// The connection-test entry sets a prefix value on _input, then calls a test operation
		// with that input. It declares no attributes and pushes nothing.
		scripts_ODATAV1.put("SYS_CONNECT.RSD","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Connect\" description=\"This is a system table that you can use to test a connection.\"></rsb:info><rsb:set attr=\"_input.prefix\" value=\"odata\" /><rsb:call op=\"msprojectadoProjectTestConnection\" in=\"_input\"></rsb:call></rsb:script>");
		// The ODATAV1 data script defines only a GET block, which calls a search operation with
		// _input. The ODATAV2 version below adds MERGE, POST and DELETE blocks.
		scripts_ODATAV1.put("SYS_DATA.RSD","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_data\" description=\"This is a system table that provides data from the specified OData service. Normally you do not use this table directly. It is used when you access data from custom lists.\"><attr name=\"Id\" desc=\"Name of the item being passed in.\" key=\"true\" /><input name=\"*\" desc=\"Input varies depending on the table.\" /><input name=\"Table\" desc=\"The name of the table.\" required=\"true\" /><input name=\"Filter\" desc=\"An optional custom filter that can be used instead of the one generated from the query.\" /><input name=\"QueryOptions\" desc=\"\" /><input name=\"InlineColumns\" desc=\"In-line columns to return. In-line columns are entities associated with the row.\" /><input name=\"InlineData\" desc=\"The content of the in-line data. If this parameter is set, the product will parse this data instead of getting data from the source.\" /><input name=\"DirectUrl\" desc=\"A direct URL to get data from. Overrides all other inputs other than InlineData and gets data from this URL.\" /></rsb:info><rsb:script method=\"GET\"><rsb:call op=\"msprojectadoODataV1ExecuteSearch\" in=\"_input\"><rsb:push /></rsb:call></rsb:script></rsb:script>");
		// The column and table listing entries for ODATAV1 call ODataV1-named list operations.
		// ODATAV2 uses differently named list operations for the same titles.
		scripts_ODATAV1.put("SYS_TABLECOLUMNS.RSD","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_tablecolumns\" description=\"This script lists the table columns.\"><attr name=\"ColumnName\" desc=\"The name of the column.\" /><attr name=\"IsKey\" desc=\"Whether or not the column is a key.\" xs:type=\"boolean\" /><attr name=\"SystemDataType\" desc=\"The data type of the column.\" /><attr name=\"IsReadOnly\" desc=\"Whether or not the column is read-only.\" xs:type=\"boolean\" /><attr name=\"Description\" desc=\"The description of the column.\" /><input name=\"TableName\" desc=\"The name of the table to describe.\" /></rsb:info><rsb:call op=\"msprojectadoODataV1ListColumns\"><rsb:push /></rsb:call></rsb:script>");
		scripts_ODATAV1.put("SYS_TABLES.RSD","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_tables\" description=\"This lists the views (called TableName) available.\"><attr name=\"TableName\" description=\"The name of the table.\" /><attr name=\"TableType#\" desc=\"Determines if the resource is a TABLE or a VIEW\" /></rsb:info><rsb:call op=\"msprojectadoODataV1ListViews\" in=\"_input\"><rsb:push /></rsb:call></rsb:script>");
		// The three OAuth entries each declare a wildcard input and differ in the operationName
		// value they set before calling the same execute operation. They pass no input attribute
		// to the call and push its output directly.
		scripts_ODATAV1.put("GETOAUTHACCESSTOKEN.RSB","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"GetOAuthAccessToken\" description=\"Gets an authentication token from Microsoft Project.\"><input name=\"Scope\" description=\"A comma-separated list of permissions to request from the user. Please check the Microsoft Project API for a list of available permissions.\" /><input name=\"CallbackUrl\" description=\"The URL the user will be redirected to after authorizing your application. This value must match the Redirect URL you have specified in the Microsoft Project app settings. Only needed when the Authmode parameter is Web.\" /><input name=\"Verifier\" description=\"The verifier returned from Microsoft Project after the user has authorized your app to have access to their data. This value will be returned as a parameter to the callback URL.\" /><input name=\"State\" description=\"Indicates any state which may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to the Microsoft Project authorization server and back. Uses include redirecting the user to the correct resource in your site, nonces, and cross-site-request-forgery mitigations.\" /><input name=\"*\" /><output name=\"OAuthAccessToken\" description=\"The access token used for communication with Microsoft Project.\" /><output name=\"OAuthRefreshToken\" description=\"The OAuth refresh token. This is the same as the access token in the case of Microsoft Project.\" /><output name=\"ExpiresIn\" description='The remaining lifetime on the access token. A -1 denotes that it will not expire.' /></rsb:info><rsb:set attr=\"operationName\" value=\"GetOAuthAccessToken\" /><rsb:call op=\"msprojectadoExecuteOperation\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script>");
		scripts_ODATAV1.put("GETOAUTHAUTHORIZATIONURL.RSB","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"GetOAuthAuthorizationURL\" description=\"Gets the authorization URL that must be opened separately by the user to grant access to your application. Only needed when developing Web apps. You will request the OAuthAccessToken from this URL.\"><input name=\"CallbackUrl\" description=\"The URL the user will be redirected to after authorizing your application. This value must match the Redirect URL in the Microsoft Project app settings.\" /><input name=\"Scope\" description=\"A comma-separated list of scopes to request from the user. Please check the Microsoft Project API documentation for a list of available permissions.\" /><input name=\"State\" description=\"Indicates any state which may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to the Microsoft Project authorization server and back. Uses include redirecting the user to the correct resource in your site, nonces, and cross-site-request-forgery mitigations.\" /><input name=\"*\" /><output name=\"URL\" description=\"The authorization URL, entered into a Web browser to obtain the verifier token and authorize your app.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"GetOAuthAuthorizationURL\" /><rsb:call op=\"msprojectadoExecuteOperation\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script>");
		// This entry runs a map step over the call's output before pushing the mapped item. It
		// does not set an operationName like the OAuth entries.
		scripts_ODATAV1.put("GETONLINECOOKIES.RSB","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"GetOnlineCookies\" description=\"Retrieves the cookies for authentication with SharePoint Online.\"><input name=\"User\" description=\"Your SharePoint Online username.\" /><input name=\"Password\" description=\"Your SharePoint Online password.\" /><input name=\"STSURL\" description=\"Your SharePoint Online STSURL. This only needs to be set if your organization uses a local ADFS server for authentication.\" /><output name=\"Cookie\" description=\"The cookies that will need to be entered in the AuthCookie connection string property.\" /></rsb:info><rsb:call op=\"msprojectadoGetOnlineCookie\" output=\"out\"><rsb:map from=\"out\" to=\"toout\" map=\"* = sps:*\" /><rsb:push item=toout /></rsb:call></rsb:script>");
		scripts_ODATAV1.put("REFRESHOAUTHACCESSTOKEN.RSB","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"RefreshOAuthAccessToken\" description=\"Refreshes the OAuth access token used for authentication with Microsoft Project.\"><input name=\"OAuthRefreshToken\" description=\"Set this to the token value that expired.\" required=\"true\" /><input name=\"*\" /><output name=\"OAuthAccessToken\" description='The authentication token returned from Microsoft Project. This can be used in subsequent calls to other operations for this particular service.' /><output name=\"OAuthRefreshToken\" description='This is the same as the access token.' /><output name=\"ExpiresIn\" description='The remaining lifetime on the access token.' /></rsb:info><rsb:set attr=\"operationName\" value=\"RefreshOAuthAccessToken\" /><rsb:call op=\"msprojectadoExecuteOperation\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script>");

		// These four system entries repeat, character for character, the ones stored under the
		// default key and again under ODATAV2. A change to one copy has to be made in all three,
		// or the projects will serve different text for the same name.
		scripts_ODATAV1.put("SYS_ACTIVATELICENSE.RSB","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\"><input name=\"ProductKey\" required=\"true\" desc=\"The product key to be activated.\" /><input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" /></rsb:info><rsb:push op=\"coreInstallLicense\" /></rsb:script>");
		scripts_ODATAV1.put("SYS_CLEARMETADATACACHE.RSB","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\"><input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" /><input name=\"Name\" desc=\"The table or procedure name.\" /></rsb:info><rsb:push op=\"coreClearMetadataCache\" /></rsb:script>");
		scripts_ODATAV1.put("SYS_INSTALLTRIALLICENSE.RSB","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\"><input name=\"Name\" required=\"true\" desc=\"The user name.\" /><input name=\"Email\" required=\"true\" desc=\"The user email address.\" /><input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" /></rsb:info><rsb:push op=\"coreInstallLicense\" /></rsb:script>");
		scripts_ODATAV1.put("SYS_EXTENSIONCOLUMNS.RSD","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\"><attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" /></rsb:info></rsb:script>");

		// ODATAV2 receives the same connection, data, listing, OAuth, cookie and system entries,
		// plus index, check-in, check-out, publish and deep-insert entries that ODATAV1 lacks: 17
		// scripts in all against 12.
		Hashtable<String,String> scripts_ODATAV2 = new Hashtable<String,String>();
		scriptsByProject.put("ODATAV2", scripts_ODATAV2);
		
		// Identical in text to the ODATAV1 connection entry, so both projects test a connection
		// the same way.
		scripts_ODATAV2.put("SYS_CONNECT.RSD","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Connect\" description=\"This is a system table that you can use to test a connection.\"></rsb:info><rsb:set attr=\"_input.prefix\" value=\"odata\" /><rsb:call op=\"msprojectadoProjectTestConnection\" in=\"_input\"></rsb:call></rsb:script>");
		// The only data script with write methods. Separate blocks route MERGE, POST and DELETE to
		// update, insert and delete operations, and each call receives the same _input.
		scripts_ODATAV2.put("SYS_DATA.RSD","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_data\" description=\"This is a system table that provides data from the specified  service. Normally you do not use this table directly. It is used when you access data from custom lists.\"><attr name=\"Id\" description=\"Name of the item being passed in.\" key=\"true\" /><input name=\"*\" description=\"Input varies depending on the table.\" /><input name=\"Table\" description=\"The name of the table.\" required=\"true\" /><input name=\"Filter\" description=\"An optional custom filter that can be used instead of the one generated from the query.\" /><input name=\"QueryOptions\" description=\"\" /><input name=\"InlineColumns\" description=\"In-line columns to return. In-line columns are entities associated with the row.\" /><input name=\"InlineData\" description=\"The content of the in-line data. If this parameter is set, the product will parse this data instead of getting data from the source.\" /><input name=\"DirectUrl\" description=\"A direct URL to get data from. Overrides all other inputs other than InlineData and gets data from this URL.\" /></rsb:info><rsb:script method=\"GET\"><rsb:call op=\"msprojectadoExecuteSearch\" in=\"_input\"><rsb:push /></rsb:call></rsb:script><rsb:script method=\"MERGE\"><rsb:call op=\"msprojectadoExecuteUpdate\" input=\"_input\"><rsb:push /></rsb:call></rsb:script><rsb:script method=\"POST\"><rsb:call op=\"msprojectadoExecuteInsert\" input=\"_input\"><rsb:push /></rsb:call></rsb:script><rsb:script method=\"DELETE\"><rsb:call op=\"msprojectadoExecuteDelete\" input=\"_input\"><rsb:push /></rsb:call></rsb:script></rsb:script>");
		// Unlike its neighbours, this entry pushes a core index-listing operation directly instead
		// of calling a project-specific one.
		scripts_ODATAV2.put("SYS_INDEXES.RSD","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Indexes\" description=\"This is a system table that lists the indexes of the table.\"><attr name=\"IndexName\" desc=\"The name of the index.\" /><attr name=\"ColumnName\" desc=\"The name of the column.\" /><attr name=\"CatalogName\" desc=\"The name of the catalog.\" /><attr name=\"SchemaName\" desc=\"The name of the schema.\" /><attr name=\"TableName\" desc=\"The name of the table.\" /><attr name=\"IsUnique\" xs:type=\"boolean\" desc=\"Indicates whether the index value is unique.\" /><attr name=\"IsPrimary\" xs:type=\"boolean\" desc=\"Indicates whether the column is primary key.\" /><attr name=\"Type\" desc=\"The type of the column.\" /><attr name=\"SortOrder\" desc=\"The order used in the collation of the index.\" /><input name=\"TableName\" desc=\"The name of the table to list indexes for.\" /></rsb:info><rsb:push op=\"coreListIndexes\" /></rsb:script>");
		scripts_ODATAV2.put("SYS_TABLECOLUMNS.RSD","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_tablecolumns\" description=\"This script lists the table columns.\"><attr name=\"ColumnName\" description=\"The name of the column.\" /><attr name=\"IsKey\" description=\"Whether or not the column is a key.\" xs:type=\"boolean\" /><attr name=\"SystemDataType\" description=\"The data type of the column.\" /><attr name=\"IsReadOnly\" description=\"Whether or not the column is read-only.\" xs:type=\"boolean\" /><attr name=\"Description\" description=\"The description of the column.\" /><input name=\"TableName\" description=\"The name of the table to describe.\" /></rsb:info><rsb:call op=\"msprojectadoProjectListColumns\"><rsb:push /></rsb:call></rsb:script>");
		// Lists tables through a project-named operation, passing _input and pushing each result
		// row.
		scripts_ODATAV2.put("SYS_TABLES.RSD","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_tables\" description=\"This lists the views (called TableName) available.\"><attr name=\"TableName\" description=\"The name of the table.\" /><attr name=\"TableType#\" desc=\"Determines if the resource is a TABLE or a VIEW\" /></rsb:info><rsb:call op=\"msprojectadoProjectListTables\" in=\"_input\"><rsb:push /></rsb:call></rsb:script>");
		// CheckIn, CheckOut and Publish set _input.operationname, which then travels inside the
		// input passed to the call. The OAuth entries instead set a bare operationName and pass no
		// input.
		scripts_ODATAV2.put("CHECKIN.RSB","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"CheckIn\" description=\"Check in the specified project.\"><input name=\"ProjectId\" description=\"The Id of the project you are checking in.\" required=\"true\" /><input name=\"Force\" description=\"Set to true to force check in. Default is false.\" required=\"false\" /><output name=\"Success\" description=\"The result of the operation.\" /></rsb:info><rsb:set attr=\"_input.operationname\" value=\"CheckIn\" /><rsb:call op=\"msprojectadoExecuteOperation\" input=_input output=\"out\"><rsb:push item=out /></rsb:call></rsb:script>");
		scripts_ODATAV2.put("CHECKOUT.RSB","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"CheckOut\" description=\"Check out the specified project.\"><input name=\"ProjectId\" description=\"The Id of the project you are checking out.\" required=\"true\" /><output name=\"Success\" description=\"The result of the operation.\" /></rsb:info><rsb:set attr=\"_input.operationname\" value=\"CheckOut\" /><rsb:call op=\"msprojectadoExecuteOperation\" input=_input output=\"out\"><rsb:push item=out /></rsb:call></rsb:script>");
		// Takes a required table name and an optional linked column name, and sets its operation
		// name on _input like the check-in and publish entries.
		scripts_ODATAV2.put("GETDEEPINSERTABLECOLUMNS.RSB","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"GetDeepInsertableColumns\" description=\"Retrieves the insertable columns that can be specified during deep inserts when the InsertMode is 'ADD' for the specified table (and LinkedColumn).\"><input name=\"TableName\" description=\"Name of the table for which the deep insertable columns are being retrieved.\" required=\"true\" /><input name=\"LinkedColumnName\" description=\"Name of the linked column referencing the related table.\" required=\"false\" /><output name=\"LinkedColumnName\" description=\"Name of the linked column referencing the related table.\" /><output name=\"DeepInsertColumnName\" description=\"The name of the column that can be inserted into the temp table during deep inserts.\" /></rsb:info><rsb:set attr=\"_input.operationname\" value=\"GetDeepInsertableColumns\" /><rsb:call op=\"msprojectadoExecuteOperation\" input=\"_input\" output=\"out\"><rsb:push item=\"out\" /></rsb:call></rsb:script>");
		scripts_ODATAV2.put("GETOAUTHACCESSTOKEN.RSB","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"GetOAuthAccessToken\" description=\"Gets an authentication token from Microsoft Project.\"><input name=\"Scope\" description=\"A comma-separated list of permissions to request from the user. Please check the Microsoft Project API for a list of available permissions.\" /><input name=\"CallbackUrl\" description=\"The URL the user will be redirected to after authorizing your application. This value must match the Redirect URL you have specified in the Microsoft Project app settings. Only needed when the Authmode parameter is Web.\" /><input name=\"Verifier\" description=\"The verifier returned from Microsoft Project after the user has authorized your app to have access to their data. This value will be returned as a parameter to the callback URL.\" /><input name=\"State\" description=\"Indicates any state which may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to the Microsoft Project authorization server and back. Uses include redirecting the user to the correct resource in your site, nonces, and cross-site-request-forgery mitigations.\" /><input name=\"*\" /><output name=\"OAuthAccessToken\" description=\"The access token used for communication with Microsoft Project.\" /><output name=\"OAuthRefreshToken\" description=\"The OAuth refresh token. This is the same as the access token in the case of Microsoft Project.\" /><output name=\"ExpiresIn\" description='The remaining lifetime on the access token. A -1 denotes that it will not expire.' /></rsb:info><rsb:set attr=\"operationName\" value=\"GetOAuthAccessToken\" /><rsb:call op=\"msprojectadoExecuteOperation\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script>");
		scripts_ODATAV2.put("GETOAUTHAUTHORIZATIONURL.RSB","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"GetOAuthAuthorizationURL\" description=\"Gets the authorization URL that must be opened separately by the user to grant access to your application. Only needed when developing Web apps. You will request the OAuthAccessToken from this URL.\"><input name=\"CallbackUrl\" description=\"The URL the user will be redirected to after authorizing your application. This value must match the Redirect URL in the Microsoft Project app settings.\" /><input name=\"Scope\" description=\"A comma-separated list of scopes to request from the user. Please check the Microsoft Project API documentation for a list of available permissions.\" /><input name=\"State\" description=\"Indicates any state which may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to the Microsoft Project authorization server and back. Uses include redirecting the user to the correct resource in your site, nonces, and cross-site-request-forgery mitigations.\" /><input name=\"*\" /><output name=\"URL\" description=\"The authorization URL, entered into a Web browser to obtain the verifier token and authorize your app.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"GetOAuthAuthorizationURL\" /><rsb:call op=\"msprojectadoExecuteOperation\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script>");
		scripts_ODATAV2.put("GETONLINECOOKIES.RSB","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"GetOnlineCookies\" description=\"Retrieves the cookies for authentication with SharePoint Online.\"><input name=\"User\" description=\"Your SharePoint Online username.\" required=\"true\" /><input name=\"Password\" description=\"Your SharePoint Online password.\" required=\"true\" /><input name=\"STSURL\" description=\"Your SharePoint Online STSURL. This only needs to be set if your organization uses a local ADFS server for authentication.\" /><output name=\"Cookie\" description=\"The cookies that will need to be entered in the AuthCookie connection string property.\" /></rsb:info><rsb:call op=\"msprojectadoGetOnlineCookie\" output=\"out\"><rsb:map from=\"out\" to=\"toout\" map=\"* = sps:*\" /><rsb:push item=toout /></rsb:call></rsb:script>");
		// Carries a required ProjectId and an optional CheckIn flag. The flag reaches the
		// operation only as part of _input.
		scripts_ODATAV2.put("PUBLISH.RSB","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Publish\" description=\"Publish the specified project.\"><input name=\"ProjectId\" description=\"The Id of the project you are publishing.\" required=\"true\" /><input name=\"CheckIn\" description=\"Set to true to publish the proejct. Default value is false.\" required=\"false\" /><output name=\"Success\" description=\"The result of the operation.\" /></rsb:info><rsb:set attr=\"_input.operationname\" value=\"Publish\" /><rsb:call op=\"msprojectadoExecuteOperation\" input=_input output=\"out\"><rsb:push item=out /></rsb:call></rsb:script>");
		scripts_ODATAV2.put("REFRESHOAUTHACCESSTOKEN.RSB","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"RefreshOAuthAccessToken\" description=\"Refreshes the OAuth access token used for authentication with Microsoft Project.\"><input name=\"OAuthRefreshToken\" description=\"Set this to the token value that expired.\" required=\"true\" /><input name=\"*\" /><output name=\"OAuthAccessToken\" description='The authentication token returned from Microsoft Project. This can be used in subsequent calls to other operations for this particular service.' /><output name=\"OAuthRefreshToken\" description='This is the same as the access token.' /><output name=\"ExpiresIn\" description='The remaining lifetime on the access token.' /></rsb:info><rsb:set attr=\"operationName\" value=\"RefreshOAuthAccessToken\" /><rsb:call op=\"msprojectadoExecuteOperation\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script>");

		// The same repeated system block as under the other two keys. Keep all three copies
		// identical.
		scripts_ODATAV2.put("SYS_ACTIVATELICENSE.RSB","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\"><input name=\"ProductKey\" required=\"true\" desc=\"The product key to be activated.\" /><input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" /></rsb:info><rsb:push op=\"coreInstallLicense\" /></rsb:script>");
		scripts_ODATAV2.put("SYS_CLEARMETADATACACHE.RSB","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\"><input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" /><input name=\"Name\" desc=\"The table or procedure name.\" /></rsb:info><rsb:push op=\"coreClearMetadataCache\" /></rsb:script>");
		scripts_ODATAV2.put("SYS_INSTALLTRIALLICENSE.RSB","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\"><input name=\"Name\" required=\"true\" desc=\"The user name.\" /><input name=\"Email\" required=\"true\" desc=\"The user email address.\" /><input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" /></rsb:info><rsb:push op=\"coreInstallLicense\" /></rsb:script>");
		scripts_ODATAV2.put("SYS_EXTENSIONCOLUMNS.RSD","<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\"><attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" /></rsb:info></rsb:script>");

	}
	
	/**
	 * Builds one fresh list per project and registers it under the same keys the script tables
	 * use, so both maps end up keyed identically.
	 */
	private static void initColumnDefs()
	{
		List<String[]> columns = new ArrayList<String[]>();
		// The default key's list is registered before it is filled, and the OData lists after.
		// Either way the map holds the same list object, so the order of put and fill does not
		// change the result.
		columnDefsByProject.put("MicrosoftProject".toUpperCase(), columns);
		addMicrosoftProjectColumns(columns);
		
		columns = new ArrayList<String[]>();
		// The list is passed in before registration, so anything added to it is already present
		// when it is put into the map.
		addOdataV1Columns(columns);
		columnDefsByProject.put("ODATAV1", columns);
		
		columns = new ArrayList<String[]>();
		// Same order as for ODATAV1: fill first, then register the finished list under its key.
		addOdataV2Columns(columns);
		columnDefsByProject.put("ODATAV2", columns);
	}
	
	/**
	 * Receives the list already registered under the default key. Anything appended becomes the
	 * column definitions returned by every default-project catalog.
	 */
	private static void addMicrosoftProjectColumns(List<String[]> columns){
	}
	
	/**
	 * Receives the ODATAV1 list before it is registered. Its contents become that project's column
	 * definitions.
	 */
	private static void addOdataV1Columns(List<String[]> columns){
	}
	
	/**
	 * Receives the ODATAV2 list before it is registered. Its contents are what getColumnDefs
	 * returns for every ODATAV2 catalog.
	 */
	private static void addOdataV2Columns(List<String[]> columns){
	}
}
