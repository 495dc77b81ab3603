/*
 * Dialog for picking owners, with an available list on the left, a chosen list on the right and
 * arrow buttons between them. The constructor cleans the input arrays, and createDialogArea builds
 * the controls and fills both lists. A filter box narrows the available list by case-insensitive
 * substring. Every move between lists re-sorts the receiving list and re-checks OK, which is
 * enabled only while the chosen list has items. When OK is pressed the chosen items replace
 * selectedUsers, which getSelectedUsers then returns.
 */
package com.dordefen.ganttchart.userworkload;

import com.dordefen.ganttchart.common.Messages;
import com.ibm.rational.common.ui.internal.dialogs.Dialogs;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SelectUsersDialog extends Dialog
{
	private Text filterTxt;
	private Button selectUserBtn, deselectUserBtn, selectAllUsersBtn, deselectAllUsersBtn;
	private List usersLst, selectedUsersLst;
	/**
	 * Holds every non-empty name. The filter always rebuilds the available list from this array,
	 * not from the widget.
	 */
	private String[] users;
	/**
	 * Starts as the valid preselected names and becomes the result once OK is pressed.
	 */
	private String[] selectedUsers;

	public SelectUsersDialog(IShellProvider parentShell,String[] userList,String[] selectedUsers) 
	{
		this(parentShell.getShell(),userList,selectedUsers);
	}

	public SelectUsersDialog(Shell parentShell,String[] userList,String[] selectedUsers) 
	{
		super(parentShell);
		
		// Empty names are dropped but duplicates are kept, and a null array or null entry throws
		// here. For example, users {"ann","","bob"} with selected {"bob","carl"} give users
		// {"ann","bob"} and selected {"bob"}, since "carl" is not among the users.
		ArrayList listUsers = new ArrayList();
		for(int i=0;i<userList.length;i++)
		{
			if(userList[i].length()!=0)
				listUsers.add(userList[i]);
		}
		this.users = new String[listUsers.size()];
		listUsers.toArray(this.users);
		
		ArrayList listSelected = new ArrayList();
		for(int i=0;i<selectedUsers.length;i++)
		{
			// Membership is checked with equals, so case must match exactly here, unlike the
			// case-insensitive checks used later.
			if(selectedUsers[i].length()!=0&&
					(listUsers.indexOf(selectedUsers[i])>=0))
				listSelected.add(selectedUsers[i]);
		}
		this.selectedUsers = new String[listSelected.size()];
		listSelected.toArray(this.selectedUsers);
	}

	protected Control createDialogArea(Composite parent)
	{
		Composite dialogArea = null;		
		try
		{
			dialogArea = (Composite)super.createDialogArea(parent);
			GridLayout gridLayout = (GridLayout)dialogArea.getLayout();
			gridLayout.makeColumnsEqualWidth = false;
			// The three columns are the available list, the button stack and the chosen list. The
			// empty labels only fill grid cells so that the captions and the filter box land in
			// the right columns.
			gridLayout.numColumns = 3;
			Label label = new Label(dialogArea, SWT.NONE);
			label.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false, false));
			label.setText(Messages.filterLabelText);
			label = new Label(dialogArea,SWT.NONE);
			label.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false, false,2,1));
			filterTxt = new Text(dialogArea, SWT.BORDER);
			filterTxt.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
			label = new Label(dialogArea,SWT.NONE);
			label.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false, false,2,1));
			label = new Label(dialogArea, SWT.NONE);
			label.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false, false));
			label.setText(Messages.ownersListLabelText);
			label = new Label(dialogArea, SWT.NONE);
			label.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false, false));
			label = new Label(dialogArea, SWT.NONE);
			label.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false, false));
			label.setText(Messages.selectedOwnersListLabelText);
			usersLst = new List(dialogArea,SWT.BORDER|SWT.MULTI|SWT.V_SCROLL|SWT.H_SCROLL);
			// Each list spans four rows, so the four buttons stack in the middle column beside the
			// lists.
			usersLst.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true,1,4));
			selectUserBtn = new Button(dialogArea, SWT.PUSH);
			selectUserBtn.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false, true));
			selectUserBtn.setText(">");
			selectedUsersLst = new List(dialogArea, SWT.BORDER|SWT.MULTI|SWT.V_SCROLL|SWT.H_SCROLL);
			selectedUsersLst.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true,1,4));
			deselectUserBtn = new Button(dialogArea,SWT.PUSH);
			deselectUserBtn.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
			deselectUserBtn.setText("<");
			selectAllUsersBtn = new Button(dialogArea,SWT.PUSH);
			selectAllUsersBtn.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
			selectAllUsersBtn.setText(">>");
			deselectAllUsersBtn = new Button(dialogArea,SWT.PUSH);
			deselectAllUsersBtn.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, true));
			deselectAllUsersBtn.setText("<<");
			((GridData)selectUserBtn.getLayoutData()).widthHint = selectAllUsersBtn.computeSize(SWT.DEFAULT,SWT.DEFAULT).x;
			((GridData)deselectUserBtn.getLayoutData()).widthHint = selectAllUsersBtn.computeSize(SWT.DEFAULT,SWT.DEFAULT).x;			
			((GridData)selectedUsersLst.getLayoutData()).widthHint = 125;
			((GridData)selectedUsersLst.getLayoutData()).heightHint = 150;
			((GridData)usersLst.getLayoutData()).widthHint = 125;
			((GridData)usersLst.getLayoutData()).heightHint = 150;
			if(this.users!=null)
			{
				// Sorting works in place on the field, so users stays sorted for the filter. Each
				// preselected name is then removed from the available list, which the
				// constructor's check ensures holds it.
				Arrays.sort(this.users);
				usersLst.setItems(this.users);
			}
			if(this.selectedUsers!=null)
			{
				Arrays.sort(this.selectedUsers);
				selectedUsersLst.setItems(this.selectedUsers);
				for(int i=0;i<this.selectedUsers.length;i++)
					usersLst.remove(this.selectedUsers[i]);
			}
			// Each change to the filter text replaces the whole available list.
			filterTxt.addModifyListener(new ModifyListener()
			{
				public void modifyText(ModifyEvent e)
				{
					try
					{
						if(users==null)
							return;
						// The list is rebuilt from the full array, keeping names that contain the
						// filter text and are not already chosen, both ignoring case. An empty
						// filter matches all names. For example, filter "an" over
						// {"Ann","bob","Dan"} with "Dan" chosen leaves {"Ann"}.
						ArrayList listUsers = new ArrayList();
						for(int i=0;i<users.length;i++)
						{
							if(isBelongToFilter(users[i],filterTxt.getText())&&
									!isAlreadyInList(users[i],selectedUsersLst.getItems()))
								listUsers.add(users[i]);
						}
						String[] filteredUsers = new String[listUsers.size()];
						listUsers.toArray(filteredUsers);
						Arrays.sort(filteredUsers);
						usersLst.setItems(filteredUsers);
					}
					catch(Throwable t)
					{
						Dialogs.openError(getShell(), Messages.DIALOGS_TITLE, Messages.errorOccurred, t);
					}
				}
			});
			selectUserBtn.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					moveUsersToSelectedList(true);
				}
			});		
			deselectUserBtn.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					removeUsersFromSelectedList(true);
				}
			});
			selectAllUsersBtn.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					moveUsersToSelectedList(false);
				}
			});
			deselectAllUsersBtn.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{				
					removeUsersFromSelectedList(false);
				}
			});
		}
		catch(Throwable e){
			// On failure the error is shown, and whatever area was built, possibly null, is
			// returned.
			Dialogs.openError(getShell(), Messages.DIALOGS_TITLE, Messages.createSelectUsersDialogError, e);
		}
		return dialogArea;
	}
	protected void createButtonsForButtonBar(Composite parent) 
	{
		try
		{
			createButton(parent,IDialogConstants.OK_ID,IDialogConstants.OK_LABEL,true);
			createButton(parent,IDialogConstants.CANCEL_ID,Messages.cancelBtnText,false);
			// This is called after the buttons exist, since getButton returns null before then and
			// the check would do nothing.
			setOkEnabled();
		}
		catch(Throwable e)
		{
			Dialogs.openError(getShell(), Messages.DIALOGS_TITLE, Messages.errorOccurred, e);
		}
	}
	/**
	 * OK is enabled only while the chosen list has items. Any exception here is ignored.
	 */
	private void setOkEnabled()
	{
		Button button = null;
		try
		{
			button = getButton(IDialogConstants.OK_ID);		
			if(button == null) return;		
			if(selectedUsersLst!=null && selectedUsersLst.getItemCount() != 0) 
				button.setEnabled(true);
			else 
				button.setEnabled(false);		
		}
		catch(Throwable e){}
	}	
	protected void configureShell(Shell newShell) 
	{
		if(newShell!=null)
			newShell.setText(Messages.selectOwnersText);
		super.configureShell(newShell);
	}
	protected void okPressed() 
	{
		// With an empty chosen list the field keeps its earlier value, the constructor's
		// preselection.
		if(selectedUsersLst.getItemCount() > 0) 
			selectedUsers = selectedUsersLst.getItems();
		super.okPressed();
	}
	/**
	 * Case-insensitive exact match against each entry; an empty array gives false.
	 */
	private boolean isAlreadyInList(String string, String[] strings) 
	{
		for(int i = 0; i < strings.length; i++)
			if(string.equalsIgnoreCase(strings[i]))
				return true;
		return false;
	}
	/**
	 * Case-insensitive substring test using the default locale's lower-casing.
	 */
	private boolean isBelongToFilter(String text, String filter)
	{
		if(text.toLowerCase().indexOf(filter.toLowerCase())>=0)
			return true;
		return false;
	}
	final void moveUsersToSelectedList(boolean movingOnlySelected)
	{
		String[] selection = null;
		try
		{
			// True moves only the highlighted names. False moves every name currently shown, so
			// with a filter active only the matching names move.
			if(movingOnlySelected)
				selection = usersLst.getSelection();
			else
				selection = usersLst.getItems();
			for(int i=0;i<selection.length;i++)
			{
				// A name already chosen, ignoring case, is not added twice but still leaves the
				// available list.
				if(!isAlreadyInList(selection[i],selectedUsersLst.getItems()))
					selectedUsersLst.add(selection[i]);
				usersLst.remove(selection[i]);
			}
			selection = selectedUsersLst.getItems();
			Arrays.sort(selection);
			selectedUsersLst.setItems(selection);			
		}
		catch(Throwable t)
		{
			Dialogs.openError(getShell(), Messages.DIALOGS_TITLE, Messages.errorOccurred, t);
		}
		finally
		{
			// This runs even after an error, so the OK button matches whatever state the lists
			// reached.
			setOkEnabled();
		}
	}
	final void removeUsersFromSelectedList(boolean removingOnlySelected)
	{
		String[] selection = null;
		try
		{
			if(removingOnlySelected)
				selection = selectedUsersLst.getSelection();
			else
				selection = selectedUsersLst.getItems();
			for(int i=0;i<selection.length;i++)
			{			
				// A returned name reappears on the left only if it matches the current filter.
				// Otherwise it stays hidden until the filter text changes and the list is rebuilt
				// from users.
				if(isBelongToFilter(selection[i],filterTxt.getText()))
					usersLst.add(selection[i]);
				selectedUsersLst.remove(selection[i]);
			}
			selection = usersLst.getItems();
			Arrays.sort(selection);
			usersLst.setItems(selection);			
		}	
		catch(Throwable t)
		{
			Dialogs.openError(getShell(), Messages.DIALOGS_TITLE, Messages.errorOccurred, t);
		}
		finally
		{
			setOkEnabled();
		}
	}
	/**
	 * Before OK this is the constructor's preselection, sorted in place if the dialog area was
	 * built.
	 */
	public String[] getSelectedUsers()
	{
		return selectedUsers;
	}
}
