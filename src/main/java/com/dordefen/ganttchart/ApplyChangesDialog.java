/*
 * Shows a dialog that lists pending Gantt chart changes to be written back to ClearQuest records,
 * with one checkable table row per event, and collects the events the user keeps when Save is
 * pressed. setEventList builds the table by querying each record's current state through the
 * CQSession and comparing its owners and plan dates with the event. It lists only events whose
 * values differ. The two option check boxes update shared flags and rebuild the table, and rows
 * that were already listed keep their check state. After the dialog closes, callers read the
 * selected events and both option flags through the getters.
 */
package com.dordefen.ganttchart;

import com.dordefen.ganttchart.common.DateFormatHelper;
import com.dordefen.ganttchart.common.Messages;
import com.dordefen.ganttchart.common.TextException;
import com.dordefen.ganttchart.ganttentity.GanttEntity;
import com.dordefen.ganttchart.info.ConnectionInfo;
import com.dordefen.ganttchart.info.EntityDefInfo;
import com.dordefen.nebula.ganttchart.GanttEvent;
import com.ibm.rational.common.ui.internal.dialogs.Dialogs;
import com.rational.clearquest.cqjni.CQException;
import com.rational.clearquest.cqjni.CQSession;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class ApplyChangesDialog extends Dialog {

	private Table eventsTable;
	Button checkAllBtn;
	Button uncheckAllBtn;

	Button savePlanAlwaysBtn;
	Button updateScopeBtn;

	/**
	 * Shared by the check-all and uncheck-all buttons, which it tells apart by comparing the event
	 * widget with each button field.
	 */
	private SelectionAdapter checkingListener;
	private SelectionAdapter saveParametersChangeListner;
	/**
	 * Raw list; setEventList processes only its GanttEvent elements and ignores anything else.
	 */
	private List eventsList;
	/**
	 * Stays null until okPressed runs, so it is null after Cancel.
	 */
	private List selectedEventsList;
	private ConnectionInfo connectionInfo;
	private CQSession cqSession;
	
	/**
	 * Both flags mirror the option check boxes and are read by the filters in setEventList; they
	 * start false.
	 */
	boolean savePlanAlways = false;
	boolean updateScope = false;
	/**
	 * Only controls whether the save-plan check box is visible.
	 */
	private boolean enableSavePlanAlways;
	
	private final int DEFAULT_BUTTON_WIDTH = 95;
	private final int DEFAULT_TABLE_WIDTH = 400;
	private final int DEFAULT_TABLE_HEIGHT = 200;
	/**
	 * Key under which each table row stores its GanttEvent; okPressed and setEventList read it
	 * back.
	 */
	private final String GANTT_EVENT_KEY = "GanttEvent";
	
	protected ApplyChangesDialog(Shell parentShell, List events, ConnectionInfo connectionInfo, CQSession session,
			boolean enableSavePlanAlways) {
		super(parentShell);
		eventsList = events;
		this.connectionInfo = connectionInfo;
		cqSession = session;

		checkingListener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (e.widget != null) {
					if (e.widget == checkAllBtn) {
						setEventsSelection(true);
					} else if (e.widget == uncheckAllBtn) {
						setEventsSelection(false);
					}
				}
			}
		};

		// rebuilds the list whenever one of the save options changes
		saveParametersChangeListner = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				try {
					if (e != null) {
						if (e.widget == savePlanAlwaysBtn) {
							savePlanAlways = savePlanAlwaysBtn.getSelection();
						} else if (e.widget == updateScopeBtn) {
							updateScope = updateScopeBtn.getSelection();
						}
					}
					// The flag is updated before the rebuild because setEventList's filters read
					// it; the error text it returns is discarded here.
					setEventList();
				} catch (Throwable ex) {
					// Failures, including CQException from the record queries, are shown in an
					// error dialog instead of escaping the selection handler.
					Dialogs.openError(getShell(), Messages.DIALOGS_TITLE,
							Messages.buildEventsListError, ex);
				}
			}
		};

		this.enableSavePlanAlways = enableSavePlanAlways;
	}

	protected Control createDialogArea(Composite parent) {
		Composite dialogArea = null;
		try {
			// Assumes the base dialog area uses a GridLayout; with two columns the two buttons
			// share the first row and the table spans both columns.
			dialogArea = (Composite) super.createDialogArea(parent);
			GridLayout dialogAreaLayout = (GridLayout) dialogArea.getLayout();
			dialogAreaLayout.makeColumnsEqualWidth = false;
			dialogAreaLayout.numColumns = 2;

			checkAllBtn = new Button(dialogArea, SWT.PUSH);
			checkAllBtn.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM,
					false, false));
			((GridData) checkAllBtn.getLayoutData()).widthHint = DEFAULT_BUTTON_WIDTH;
			((GridData) checkAllBtn.getLayoutData()).minimumWidth = DEFAULT_BUTTON_WIDTH;
			checkAllBtn.setText(Messages.checkAllBtnText);
			checkAllBtn.addSelectionListener(checkingListener);

			uncheckAllBtn = new Button(dialogArea, SWT.PUSH);
			// Grabbing the excess horizontal space here keeps both buttons packed to the left.
			uncheckAllBtn.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM,
					true, false));
			((GridData) uncheckAllBtn.getLayoutData()).widthHint = DEFAULT_BUTTON_WIDTH;
			((GridData) uncheckAllBtn.getLayoutData()).minimumWidth = DEFAULT_BUTTON_WIDTH;
			uncheckAllBtn.setText(Messages.uncheckAllBtnText);
			uncheckAllBtn.addSelectionListener(checkingListener);

			// SWT.CHECK gives each row a check box, shown in the first, untitled column.
			eventsTable = new Table(dialogArea, SWT.V_SCROLL | SWT.H_SCROLL
					| SWT.BORDER | SWT.CHECK);
			eventsTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
					true, 2, 1));
			((GridData) eventsTable.getLayoutData()).widthHint = DEFAULT_TABLE_WIDTH;
			((GridData) eventsTable.getLayoutData()).heightHint = DEFAULT_TABLE_HEIGHT;
			((GridData) eventsTable.getLayoutData()).minimumWidth = DEFAULT_TABLE_WIDTH;
			((GridData) eventsTable.getLayoutData()).minimumHeight = DEFAULT_TABLE_HEIGHT;
			eventsTable.setHeaderVisible(true);

			TableColumn checkCol = new TableColumn(eventsTable, SWT.NONE);
			checkCol.setResizable(false);
			TableColumn firstCol = new TableColumn(eventsTable, SWT.NONE);
			firstCol.setText(Messages.entityClmnText);
			TableColumn secondCol = new TableColumn(eventsTable, SWT.NONE);
			secondCol.setText(Messages.recordClmnText);
			TableColumn thirdCol = new TableColumn(eventsTable, SWT.NONE);
			thirdCol.setText(Messages.changesClmnText);

			// Runs before the columns are packed so they size to the rows; the option check boxes
			// don't exist yet, so both flags still hold their initial false values.
			setEventList();

			checkCol.pack();
			firstCol.pack();
			secondCol.pack();
			thirdCol.pack();

			savePlanAlwaysBtn = new Button(dialogArea, SWT.CHECK);
			savePlanAlwaysBtn.setText(Messages.savePlanAlways);
			savePlanAlwaysBtn.setLayoutData(new GridData(SWT.LEFT, SWT.TOP,
					false, false, 2, 1));
			// When hidden, savePlanAlways can only stay false because the box can never be
			// clicked.
			savePlanAlwaysBtn.setVisible(enableSavePlanAlways);

			savePlanAlwaysBtn.addSelectionListener(saveParametersChangeListner);
			updateScopeBtn = new Button(dialogArea, SWT.CHECK);
			updateScopeBtn.setText(Messages.updateSammaryEvents);
			updateScopeBtn.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false,
					false, 2, 1));
			updateScopeBtn.setSelection(updateScope);

			updateScopeBtn.addSelectionListener(saveParametersChangeListner);

		} catch (Throwable e) {
			// Any failure is reported here, and the area returned may then be partly built, or
			// null if the base call itself failed.
			Dialogs.openError(getShell(), Messages.DIALOGS_TITLE,
					Messages.createSelectDialogError, e);
		}
		return dialogArea;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		try {
			// The OK id carries the save label and is the default button.
			createButton(parent, OK, Messages.saveBtnText, true);
			createButton(parent, CANCEL, Messages.cancelBtnText, false);
		} catch (Throwable e) {
			Dialogs.openError(getShell(), Messages.DIALOGS_TITLE,
					Messages.errorOccurred, e);
		}
	}

	/**
	 * Checked rows are collected before super.okPressed closes the dialog and disposes the table;
	 * the list keeps table order.
	 */
	protected void okPressed() {
		selectedEventsList = new ArrayList();
		if (eventsTable != null && eventsTable.getItemCount() != 0) {
			for (int i = 0; i < eventsTable.getItems().length; i++) {
				TableItem item = eventsTable.getItems()[i];

				if (item.getChecked()) {
					// Rows without a GanttEvent attached are skipped even when checked.
					if (item.getData(GANTT_EVENT_KEY) != null
							&& item.getData(GANTT_EVENT_KEY) instanceof GanttEvent) {
						selectedEventsList.add(item.getData(GANTT_EVENT_KEY));
					}
				}
			}
		}
		super.okPressed();
	}

	protected void configureShell(Shell newShell) {
		if (newShell != null) {
			newShell.setText(Messages.analyseDialogText);
		}
		super.configureShell(newShell);
	}

	/**
	 * Used by check-all and uncheck-all; does nothing before the table exists or when it has no
	 * rows.
	 */
	protected void setEventsSelection(boolean selected) {
		try {
			if (eventsTable == null || eventsTable.getItemCount() == 0) {
				return;
			}

			for (int i = 0; i < eventsTable.getItems().length; i++) {
				TableItem item = eventsTable.getItems()[i];
				item.setChecked(selected);
			}
		} catch (Throwable e) {
			Dialogs.openError(getShell(), Messages.DIALOGS_TITLE,
					Messages.errorOccurred, e);
		}
	}

	/**
	 * Rebuilds the table from eventsList and returns newline-separated messages for records that
	 * were not found; the result is empty when every record was found.
	 */
	protected String setEventList() throws CQException, TextException {
		String errors = "";
		List oldItems = null;
		String[] oldRecordOwners = null;
		String[] ganttEntityOwners = null;
		// This return happens when the call comes before createDialogArea has created the table.
		if (eventsList == null || connectionInfo == null || eventsTable == null) {
			return errors;
		}
		// Snapshot of one previous row: its check state and its event.
		class oldTableItem {
			public boolean selected;
			public GanttEvent ganttEvent;

			public oldTableItem(boolean selected, GanttEvent ganttEvent) {
				super();
				this.selected = selected;
				this.ganttEvent = ganttEvent;
			}
		}
		// Check states are captured before removeAll so rows that reappear keep the user's earlier
		// choice.
		if (eventsTable.getItems() != null
				&& eventsTable.getItems().length != 0) {
			oldItems = new ArrayList();
			for (int i = 0; i < eventsTable.getItems().length; i++) {
				TableItem item = eventsTable.getItems()[i];
				oldItems.add(new oldTableItem(item.getChecked(),
						(GanttEvent) item.getData(GANTT_EVENT_KEY)));
			}
			eventsTable.removeAll();
		}
		for (int i = 0; i < eventsList.size(); i++) {
			Object event = eventsList.get(i);
			if (event instanceof GanttEvent) {
				GanttEvent ganttEvent = (GanttEvent) event;
				GanttEntity ganttEntity = (GanttEntity) ganttEvent.getData();
				EntityDefInfo entityDefInfo = connectionInfo
						.getEntityDefInfo(ganttEvent.getCQEntityDefName());
				// Since && binds tighter than ||, the last test means: modify action empty AND not
				// both assign action and owner field set. Example: modify empty, assign set, owner
				// field empty → skipped. Also skipped are summary tasks without updateScope and
				// entities with both fact dates unless savePlanAlways.
				if (entityDefInfo == null
						|| ganttEntity == null
						// summary tasks are skipped unless updating them is
						// enabled
						|| (ganttEvent.isScope() && !updateScope)
						|| (ganttEntity.getFactStartDate() != null && ganttEntity
								.getFactEndDate() != null && !savePlanAlways)
						// skipped when neither a Modify Action nor both an
						// Assign Action and an Owner Field Name are set
						|| (entityDefInfo.getModifyActionName().length() == 0)
						&& !(entityDefInfo.getAssignActionName().length() != 0 && entityDefInfo
								.getOwnerFieldName().length() != 0))
					continue;

				boolean ownersAssigned = false;
				// -1 means no owner field is configured; the value is passed to the query either
				// way.
				long ownerFieldType = -1;
				if (entityDefInfo.getOwnerFieldName().length() != 0)
					ownerFieldType = cqSession.GetEntityDefOrFamily(
							entityDefInfo.getEntityDefName()).GetFieldDefType(
							entityDefInfo.getOwnerFieldName());

				GanttEntity currentEntity = mainViewPart
						.getGanttEntityByQuery(cqSession, entityDefInfo,
								ganttEntity.getEntityId(), ownerFieldType);

				if (currentEntity == null) {
					// Entries are joined with newlines, each formatted as entity def name, record
					// id, then the not-found message and a period.
					errors += (errors.length() != 0 ? "\n" : "")
							+ MessageFormat.format("{0} {1} {2}.",
									ganttEvent.getCQEntityDefName(), ganttEvent
											.getCQEntityId(),
									Messages.notFoundConsole);
					continue;
				}

				String oldOwnerStr = "";
				String newOwnerStr = "";
				// The modify action is the default; the owner block below may switch it to the
				// assign action.
				String actionName = entityDefInfo.getModifyActionName();

				// Owners are newline-separated; null, empty or a lone newline counts as no owner.
				ownersAssigned = ganttEntity.getOwner() != null
						&& ganttEntity.getOwner().length() > 0
						&& !ganttEntity.getOwner().equals("\n");

				if (ownersAssigned
						&& entityDefInfo.getOwnerFieldName().length() != 0) {
					// Example: "ann\nbob\n" loses its trailing newline and splits into ["ann",
					// "bob"].
					if (ganttEntity.getOwner().endsWith("\n")) {
						ganttEntityOwners = ganttEntity.getOwner().substring(
								0, ganttEntity.getOwner().length() - 1).split(
								"\n");
					} else {
						ganttEntityOwners = ganttEntity.getOwner()
								.split("\n");
					}

					if (currentEntity.getOwner().length() == 0
							|| currentEntity.getOwner().equals("\n")) {
						oldRecordOwners = new String[] {};
					} else if (currentEntity.getOwner().endsWith("\n")) {
						oldRecordOwners = currentEntity.getOwner().substring(0,
								currentEntity.getOwner().length() - 1).split(
								"\n");
					} else {
						oldRecordOwners = currentEntity.getOwner()
								.split("\n");
					}
					// Owners are joined with ", ", so ["ann", "bob"] gives "ann, bob"; an empty
					// list shows Messages.none.
					if (oldRecordOwners != null && oldRecordOwners.length > 0) {
						for (int j = 0; j < oldRecordOwners.length; j++) {
							oldOwnerStr += (oldOwnerStr.length() > 0 ? ", "
									: "")
									+ oldRecordOwners[j];
						}
					} else {
						oldOwnerStr = Messages.none;
					}

					if (ganttEntityOwners != null
							&& ganttEntityOwners.length > 0) {
						for (int j = 0; j < ganttEntityOwners.length; j++) {
							newOwnerStr += (newOwnerStr.length() > 0 ? ", "
									: "")
									+ ganttEntityOwners[j];
						}
					} else {
						newOwnerStr = Messages.none;
					}
					// A record with no owners yet uses the assign action when one is configured.
					if (oldRecordOwners.length == 0
							&& entityDefInfo.getAssignActionName().length() != 0)
						actionName = entityDefInfo.getAssignActionName();
				}

				// In this method the action name only decides whether the event is listed; it is
				// not otherwise used.
				if (actionName.length() == 0)
					continue;
				else {
					String changeValue = "";
					// The comparison ignores case but not order, so "ann, bob" against "bob, ann"
					// counts as a change.
					if (!oldOwnerStr.equalsIgnoreCase(newOwnerStr)) {
						changeValue += (changeValue.length() != 0 ? " " : "")
								+ MessageFormat.format("{0} \"{1}\"->\"{2}\"",
										entityDefInfo.getOwnerFieldName(),
										oldOwnerStr, newOwnerStr);
					}

					// start date, only when it differs from the value in CQ
					if (entityDefInfo.getPlanStartFieldName().length() != 0
							&& ganttEvent.getActualStartDate() != null
							&& (ganttEntity.getFactStartDate() == null || savePlanAlways)
							&& !DateFormatHelper.FormatDateToCQString(
									ganttEvent.getActualStartDate()).equals(
									DateFormatHelper
											.FormatDateToCQString(currentEntity
													.getCQPlanStartDate()))) {

						// Dates are compared as CQ-formatted strings, so differences the format
						// does not show are ignored; the old value shows Messages.none when the
						// record has no plan start date.
						changeValue += (changeValue.length() != 0 ? "; " : "")
								+ MessageFormat
										.format(
												"{0} \"{1}\"->\"{2}\"",
												entityDefInfo
														.getPlanStartFieldName(),
												currentEntity
														.getCQPlanStartDate() != null ? DateFormatHelper
														.FormatDateToCQString(currentEntity
																.getCQPlanStartDate())
														: Messages.none,
												DateFormatHelper
														.FormatDateToCQString(ganttEvent
																.getActualStartDate()));
					}

					// end date
					if (entityDefInfo.getPlanEndFieldName().length() != 0
							&& ganttEvent.getActualEndDate() != null
							&& (ganttEntity.getFactEndDate() == null || savePlanAlways)
							&& !DateFormatHelper.FormatDateToCQString(
									ganttEvent.getActualEndDate()).equals(
									DateFormatHelper
											.FormatDateToCQString(currentEntity
													.getCQPlanEndDate()))) {

						// Same rule as the start date; parts of the change text are separated by
						// "; ".
						changeValue += (changeValue.length() != 0 ? "; " : "")
								+ MessageFormat
										.format(
												"{0} \"{1}\"->\"{2}\"",
												entityDefInfo
														.getPlanEndFieldName(),
												currentEntity
														.getCQPlanEndDate() != null ? DateFormatHelper
														.FormatDateToCQString(currentEntity
																.getCQPlanEndDate())
														: Messages.none,
												DateFormatHelper
														.FormatDateToCQString(ganttEvent
																.getActualEndDate()));
					}

					// A row is added only when some change text was built. The default check state
					// compares against the record's getPlanStartDate and getPlanEndDate and the
					// owner strings, and any difference checks the row.
					if (changeValue.length() != 0) {
						boolean checked = !DateFormatHelper
								.FormatDateToCQString(
										ganttEvent.getActualStartDate())
								.equals(
										DateFormatHelper
												.FormatDateToCQString(currentEntity
														.getPlanStartDate()))
								|| !DateFormatHelper
										.FormatDateToCQString(
												ganttEvent.getActualEndDate())
										.equals(
												DateFormatHelper
														.FormatDateToCQString(currentEntity
																.getPlanEndDate()))
								|| !oldOwnerStr.equalsIgnoreCase(newOwnerStr);

						TableItem tableItem = new TableItem(eventsTable,
								SWT.NONE);
						// keep the check state of items that were already listed
						if (oldItems != null) {
							// A matching earlier row, found with equals on the GanttEvent,
							// overrides the computed default; new rows keep the default.
							for (int j = 0; j < oldItems.size(); j++) {
								oldTableItem oldItem = (oldTableItem) oldItems
										.get(j);
								if (oldItem.ganttEvent != null
										&& ganttEvent.equals(oldItem.ganttEvent)) {
									checked = oldItem.selected;
									break;
								}
							}
						}
						tableItem.setChecked(checked);
						tableItem.setData(GANTT_EVENT_KEY, ganttEvent);
						// The first cell stays empty because it sits under the check-box column.
						tableItem.setText(new String[] {
								"",
								ganttEntity.getEntityDefName(),
								ganttEntity.getEntityId(),
								changeValue });
					}
				}
			}
		}

		return errors;
	}

	/**
	 * Returns null unless the dialog closed through OK.
	 */
	public List getSelectedEvents() {
		return selectedEventsList;
	}

	/**
	 * Reflects the check box as it was last clicked.
	 */
	public boolean getSavePlanAlways() {
		return savePlanAlways;
	}

	/**
	 * Reflects the summary-task option as it was last clicked; false if never changed.
	 */
	public boolean getUpdateSummaryEvents() {
		return updateScope;
	}

}
