package com.solvero.mail;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Collection;
import java.util.HashSet;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * Content of the main window: the panels as tabs, a status line and a log, the window's actions,
 * the roles the user holds and the preferences the panels store values in.
 */
public class MainFrame extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JTabbedPane tabs = new JTabbedPane();
	private final JLabel status = new JLabel(" ");
	private final JTextArea log = new JTextArea(5, 60);
	private final HashSet<String> roles;
	private final Action[] actions;
	private final Preferences node;

	public MainFrame(Preferences node, Collection<String> roles, Action... actions) {
		super(new BorderLayout());
		this.node = node;
		this.roles = new HashSet<String>(roles);
		this.actions = actions;
		log.setEditable(false);
		JPanel south = new JPanel(new BorderLayout());
		south.add(new JScrollPane(log), BorderLayout.CENTER);
		south.add(status, BorderLayout.SOUTH);
		add(tabs, BorderLayout.CENTER);
		add(south, BorderLayout.SOUTH);
	}

	/** Shows the message in the status line */
	public void showInfo(String message) {
		status.setText(message);
	}

	public void showDialog(String title, String message) {
		JOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
	}

	/** Appends the message to the log as a line */
	public void logMessage(String message) {
		log.append(message + "\n");
	}

	public void storeValue(String propName, String propValue) {
		node.put(propName, propValue);
	}

	/** @return true if the user holds the role */
	public boolean checkAccess(String requiredRole) {
		return roles.contains(requiredRole);
	}

	/** @return the tabs that hold the panels */
	public Component getMainControl() {
		return tabs;
	}

	public void setActionsEnabled(boolean enabled) {
		for (Action action : actions)
			action.setEnabled(enabled);
	}
}
