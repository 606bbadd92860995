// Stand-in for the host: a pane of the Project View, a tree of the project with its selection and expanded paths.
package com.intellij.ide.projectView.impl;

import com.intellij.ide.SelectInTarget;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.TreePath;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbstractProjectViewPane implements Disposable {
  protected final Project myProject;
  protected JTree myTree;
  private List<TreePath> myExpandedPaths = List.of();

  protected AbstractProjectViewPane(Project project) {
    myProject = project;
  }

  public abstract String getId();

  public abstract int getWeight();

  public abstract String getTitle();

  public abstract Icon getIcon();

  public abstract JComponent createComponent();

  public abstract SelectInTarget createSelectInTarget();

  public abstract ActionCallback updateFromRoot(boolean restoreExpandedPaths);

  public abstract void select(Object element, VirtualFile file, boolean requestFocus);

  public boolean supportsManualOrder() { return false; }

  public boolean supportsAbbreviatePackageNames() { return false; }

  public boolean supportsCompactDirectories() { return false; }

  public boolean supportsFlattenModules() { return false; }

  public boolean supportsHideEmptyMiddlePackages() { return false; }

  public boolean supportsShowExcludedFiles() { return false; }

  public boolean supportsShowLibraryContents() { return false; }

  public boolean supportsShowModules() { return false; }

  public boolean supportsFoldersAlwaysOnTop() { return false; }

  public boolean supportsSortByType() { return false; }

  public boolean supportsSortByTime() { return false; }

  /** What the pane gives the actions performed in it. */
  public void uiDataSnapshot(DataSink sink) {}

  public void enableDnD() {}

  @Override
  public void dispose() {
    myTree = null;
  }

  public JTree getTree() {
    return myTree;
  }

  protected void saveExpandedPaths() {
    if (myTree == null) return;
    var expanded = myTree.getExpandedDescendants(new TreePath(myTree.getModel().getRoot()));
    myExpandedPaths = expanded == null ? List.of() : Collections.list(expanded);
  }

  protected void restoreExpandedPaths() {
    if (myTree != null) myExpandedPaths.forEach(myTree::expandPath);
  }

  /** The selected nodes of [type]. */
  public <T> List<T> getSelectedNodes(Class<T> type) {
    List<T> nodes = new ArrayList<>();
    for (Object node : getSelectedUserObjects()) {
      if (type.isInstance(node)) nodes.add(type.cast(node));
    }
    return nodes;
  }

  public Object[] getSelectedUserObjects() {
    TreePath[] paths = myTree == null ? null : myTree.getSelectionPaths();
    if (paths == null) return new Object[0];
    Object[] objects = new Object[paths.length];
    for (int i = 0; i < paths.length; i++) objects[i] = paths[i].getLastPathComponent();
    return objects;
  }

  public interface ProjectViewPaneWithAsyncSelect {
    ActionCallback selectCB(Object element, VirtualFile file, boolean requestFocus);
  }
}
