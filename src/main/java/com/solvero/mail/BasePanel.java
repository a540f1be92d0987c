/*
 * Abstract Swing panel base that keeps a reference to the main window and routes info messages,
 * dialogs, log lines, stored values and role checks to it. Subclasses supply load, reset, clear
 * and save. disableUi and enableUi switch the wait cursor, the window's main control and actions,
 * and then this panel's own component tree through the recursive setChildrenEnabled.
 */
package com.solvero.mail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public abstract class BasePanel extends JPanel {

    private static final long serialVersionUID = 1L;
    
    /**
     * Every helper below calls through this reference, so it must be set before any of them runs.
     */
    protected MainFrame window;

    public BasePanel(MainFrame window) {
        this.window = window;
    }

    public abstract void load();
    
    public abstract void reset();
    
    public abstract void clear();
    
    public abstract void save();
    
    /**
     * Empty by default, so subclasses override it only when they need to react to being hidden.
     */
    public void onHide() {
        
    }
    
    protected void showInfo(String message) {
        window.showInfo(message);
    }
    
    protected void showDialog(String title, String message) {
        window.showDialog(title, message);
    }
    
    protected void logMessage(String message) {
        window.logMessage(message);
    }
    
    protected void storeValue(String propName, String propValue) {
        window.storeValue(propName, propValue);
    }
    
    protected boolean checkAccess(String requiredRole) {
        return window.checkAccess(requiredRole);
    }
    
    protected void setChildrenEnabled(Container parent, boolean enabled) {
		Component[] components = parent.getComponents();
		String[] keys = BaseReader.getKeys();
		for (int i = 0; i < components.length; i++) {
			// without keys only the first component is visited, and it is not toggled itself
			if (keys == null) {
				if (components[i] instanceof ActionListener) {
					setChildrenEnabled((Container) components[i], enabled);
				}
				break;
			}
			if (components[i] instanceof ActionListener) {
				components[i].setEnabled(enabled);
			}
			// Swing components extend Container, so this recursion reaches nested panels as well
			// as their buttons.
			if (components[i] instanceof Container) {
				setChildrenEnabled((Container) components[i], enabled);
			}
		}
	}
	
	/**
	 * Window-level controls are switched before this panel's tree, and enableUi undoes each step,
	 * so the two should be called in pairs.
	 */
	protected void disableUi() {
	    window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    window.getMainControl().setEnabled(false);
	    window.setActionsEnabled(false);
	    setChildrenEnabled(this, false);
	}
	
	protected void enableUi() {
	    window.setCursor(Cursor.getDefaultCursor());
	    window.getMainControl().setEnabled(true);
	    window.setActionsEnabled(true);
	    setChildrenEnabled(this, true);
	}

}
