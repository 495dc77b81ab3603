/*
 * Loads the application's localized texts into public static String fields when the class is first
 * initialized, by handing the class and the bundle base name to the Eclipse NLS loader. Each
 * non-final field is filled from the bundle key that matches its name. Other classes, such as the
 * chart settings, the language manager and the date helper, read these fields directly. The two
 * final constants are fixed in code and carry no translation. The class holds only static state
 * and cannot be instantiated.
 */
package com.dordefen.ganttchart.common;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * The base name is resolved on the classpath, so texts come from messages.properties in this
	 * package and its locale-suffixed variants.
	 */
	private static final String BUNDLE_NAME = "com.dordefen.ganttchart.common.messages"; //$NON-NLS-1$
	public static final String DEFAULT_USER_ENTITYDEF_NAME = "users";
	public static final String DEFAULT_USER_NAME_FIELD = "login_name";

	/**
	 * Every field from here down is assigned by name during class initialization. Renaming a field
	 * without renaming its key in each properties file breaks the link between the field and its
	 * text.
	 */
	public static String none;
	public static String checkAllBtnText;
	public static String uncheckAllBtnText;
	public static String expandTreeText;
	public static String saveBtnText;
	/**
	 * These three zoom button texts also serve as the zoom menu entries in
	 * GanttChartLanguageManager, so changing them changes both.
	 */
	public static String zoomInBtnText;
	public static String zoomOutBtnText;
	public static String resetZoomBtnText;
	public static String showLatestBtnText;
	public static String showEarliestBtnText;
	public static String centerCurrentBtnText;
	public static String refreshBtnText;
	public static String changesClmnText;
	/**
	 * This text is also used as the record type label in the tooltip header built by
	 * GanttChartSettings.
	 */
	public static String entityClmnText;
	public static String recordClmnText;
	public static String plannedText;
	public static String actualStartLabelText;
	public static String actualEndLabelText;
	public static String errorOccurred;
	public static String wrongIntegerFormat;
	/**
	 * DateFormatHelper formats this with the rejected date string as {0}, the record type name as
	 * {1} and the field name as {2}, so the translation should refer to those indexes.
	 */
	public static String wrongDateTimeFormat;
	public static String getEntityDefsError;
	public static String getConnectionEntityDefsError;
	public static String getHierarchyEntityDefsError;
	public static String getChildrenError;
	public static String getEntityDefHierarchyError;
	public static String getEntityDefParametersError;
	public static String updateDatesError;
	public static String getPreferencesError;
	public static String displayViewError;
	public static String openEntityFormError;
	public static String savePreferencesError;
	public static String restoreDefaultPreferencesError;
	public static String newPreferencesHandleError;
	public static String createPrefPageError;
	public static String buildChartError;
	public static String recordTypesLabelText;
	public static String parentLabelText;
	public static String childLabelText;
	public static String predecessorLabelText;
	public static String followerLabelText;
	public static String noQueryResults;
	/**
	 * This text doubles as the headline label in chart tooltips.
	 */
	public static String headlineLabelText;
	public static String percentLabelText;
	public static String fillBtnText;
	public static String assignLabelText;
	public static String ownerLabelText;
	public static String modifyLabelText;
	public static String queryLabelText;
	public static String recordTypeLabelText;
	public static String applyBtnText;
	public static String DIALOGS_TITLE;
	public static String analyseDialogText;
	public static String analyseBtnText;
	public static String createSelectDialogError;
	public static String recordTypesTabText;
	public static String recordTypesHierarchyTabText;
	public static String connectionConsole;
	public static String noConnectionParameters;
	public static String noProviderLocation;
	public static String colorTheme;
	public static String blueColorTheme;
	public static String grayBlueColorTheme;
	public static String silverColorTheme;
	public static String connectionLabelText;
	public static String useColoredEvents;
	public static String savePlanAlways;
	public static String updateSammaryEvents;
	public static String savedConsole;
	public static String notFoundConsole;
	public static String noRecordTypeParameters;
	public static String noParameters;
	public static String changeParameterValueError;
	public static String noChangesConsole;
	public static String createSelectUsersDialogError;
	public static String readonlyConsole;
	public static String applyChangesConsole;
	public static String actionNotLegalConsole;
	public static String savingErrorConsole;
	public static String noAction;
	public static String noField;
	public static String actualStartMsg;
	public static String actualEndMsg;
	public static String ownerMsg;
	public static String headlineMsg;
	public static String planStartMsg;
	public static String planEndMsg;
	public static String completingPercentMsg;
	public static String noHeadline;
	public static String useIBMSheduler;
	public static String buildEventsListError;
	public static String savingCompleteOkMsg;	
	public static String savingCompleteErrorsMsg;
	public static String referToConsoleMsg;
	public static String importText;
	public static String exportText;
	public static String importCompleteMsg;
	public static String exportCompleteMsg;
	public static String wrongFileFormat;
	public static String wrongConnectionName;
	public static String createAssignDialogError;
	public static String ownersListLabelText;
	public static String assignOwnerText;
	public static String ownersLabelText;
	public static String filterLabelText;
	public static String allFilesFilter;
	public static String textFilesFilter;
	public static String assignOwnerError;
	public static String customTabText;
	public static String maximumRecordExceedWarn;
	public static String designedForText;
	/**
	 * These three texts label the ID, fact-dates and state lines of the chart tooltips.
	 */
	public static String idTooltipText;
	public static String factTooltipText;
	public static String stateTooltipText;
	public static String advancedTabText;
	public static String planEndLabelText;
	public static String planStartLabelText;
	public static String useSectionsText;
	public static String useUsersBtnText;
	public static String useStandardUserRecordsBtnText;
	public static String userNameLabelText;
	public static String cancelBtnText;
	public static String noUserRecordTypeError;
	public static String noLoginFieldError;
	public static String userRecordTypeNotSelected;
	public static String userNameFieldNotSelected;
	public static String useRecordChoiceListBtnText;
	public static String useSpecifiedEntityDefBtnText;
	public static String restoreBtnText;
	public static String autoBuildQueriesGroupText;
	public static String enableSavePlanAlwaysText;
	public static String enablePrivilegeCheckBtnText;
	public static String zoomMaxText;
	public static String zoomMinText;
	public static String zoomLevelText;
	/**
	 * This text is appended after every day count in the tooltip templates and is also returned by
	 * the language manager.
	 */
	public static String daysPluralText;
	public static String daysText;
	public static String notAvailableText;
	public static String percentCompleteText;
	public static String revisedText;
	public static String threeDMenuText;
	public static String deleteMenuText;
	public static String propertiesMenuText;
	public static String showNumberOfDaysOnEventsMenuText;
	public static String showPlannedDatesMenuText;
	/**
	 * This value and the next four are used as date patterns by GanttChartSettings, so
	 * translations must stay valid date-format patterns rather than free text.
	 */
	public static String monthHeaderTextDisplayFormatBottom;
	public static String dayHeaderTextDisplayFormatTop;
	public static String weekHeaderTextDisplayFormatTop;
	public static String hourDateFormat;
	public static String dateFormat;
	public static String printFullBtnText;
	public static String printImageError;
	public static String licensedForTxt;
	public static String demoTxt;
	public static String invalidSignTxt;
	public static String licenseExpiredTxt;
	public static String createStateChartViewError;
	public static String drawStateChartError;
	public static String showStateChartText;
	public static String layoutAlgorithmText;
	public static String exportMSProjectBtnText;
	public static String xmlFilesFilter;
	public static String exportToFileConsole;
	public static String selectedOwnersListLabelText;
	public static String selectOwnersText;
	public static String groupPeriodText;
	public static String labelFromText;
	public static String labelToText;
	public static String groupStyleText;
	public static String radioTasksStyleText;
	public static String radioBarsStyleText;
	public static String buildWorkloadChartBtnText;
	public static String selectUsersBtnText;
	public static String showWorkloadMenuText;
	public static String showWorkloadBtnText;
	public static String groupSrcText;
	public static String radioChartSrcText;
	public static String radioQuestSrcText;
	public static String undoBtnText;
	public static String redoBtnText;
	public static String useUsersWorkloadBtnText;
	public static String useEntityDefsOnWorkloadText;
	public static String useSectionsOnUsersWorkloadBtnText;
	public static String workloadPeriodError;
	public static String synchronizeBtnText;
	public static String showWorkloadOfAvailableUsersMenuText;
	public static String noEntityDefsForWorkloadError;
	public static String userWorkloadBtnText;
	
	/**
	 * Holds the class object passed to the NLS loader. It is null when the static block runs, so
	 * the lookup below executes.
	 */
	static Class messagesClass = null;
	
	static {
		if (messagesClass == null) {
			try {
				// Looks the class up by its own name. Failure becomes NoClassDefFoundError, an
				// Error, so initialization of Messages fails instead of continuing without texts.
				messagesClass = Class.forName("com.dordefen.ganttchart.common.Messages");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		// This must run before any field is read. Because it sits in the static initializer, the
		// first access to a Messages field triggers it, except for the two final constants, which
		// are inlined as compile-time constants.
		NLS.initializeMessages(BUNDLE_NAME, messagesClass);
	}
	
	/**
	 * The constructor is private so the class is used only through its static fields.
	 */
	private Messages() {
	}
}
