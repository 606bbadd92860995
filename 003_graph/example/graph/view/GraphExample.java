/*
 * A command-line driver: main takes a job name and its arguments, builds a few graph and view
 * objects, drives them as a caller would, and prints what they answer. Graph nodes are known by
 * name only through the shared nodes map. node() creates a Node the first time a name is seen, and
 * nameOf and names turn nodes back into names for output. That map is the only state the jobs
 * share, and it is filled as arguments are read. The blur and text jobs are handled inline in the
 * switch.
 */
package graph.view;

import R.model.ItemList;
import com.intellij.diff.contents.DiffContent;
import com.intellij.diff.contents.DocumentContent;
import com.intellij.openapi.diff.impl.settings.DiffPreviewProvider;
import graph.core.Node;
import graph.core.NodeIterator;
import graph.core.State;
import graph.geom.Location;
import graph.view.hierarchy.EdgeItem;
import graph.view.hierarchy.SelectionModel;

import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.image.ConvolveOp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JComponent;

/**
 * Example of 003_graph: does the part of the graph viewer's caller (and, for {@code diff}, of the host) and prints
 * what the part answers. The first argument names the job; see README for each.
 */
public final class GraphExample {
  /**
   * Insertion order is kept, so the groups job visits nodes in order of first mention, with root
   * first because it is created when the class is initialized.
   */
  private static final Map<String, Node> nodes = new LinkedHashMap<>();
  /**
   * Registered under the name root, so an argument naming root reuses this same node.
   */
  private static final Node root = node("root");

  public static void main(String[] args) throws Exception {
    // The job's own arguments are everything after the first. With no arguments at all, subList(1,
    // 0) throws IllegalArgumentException before the switch is reached.
    List<String> rest = new ArrayList<>(Arrays.asList(args).subList(1, args.length));
    switch (args[0]) {
      case "select" -> select(rest);
      case "groups" -> groups(rest);
      case "config" -> config(rest);
      case "route" -> route(rest);
      case "zoom" -> zoom(rest);
      // The argument picks a row of BlurKernels.separableKernels. Element 0 of that row is cast to
      // ConvolveOp, and its kernel weights are printed.
      case "blur" -> System.out.println(Arrays.toString(((ConvolveOp)BlurKernels.separableKernels[Integer.parseInt(rest.get(0))][0]).getKernel().getKernelData(null)));
      case "text" -> {
        // The first argument is the font size and the second the text. The render context uses the
        // identity transform with antialiasing and fractional metrics on.
        TextMetrics metrics = new TextMetrics(rest.get(1), new Font(Font.SANS_SERIF, Font.PLAIN, Integer.parseInt(rest.get(0))), new FontRenderContext(null, true, true));
        System.out.println("width " + metrics.width + ", ascent " + metrics.ascent + ", descent " + metrics.descent);
      }
      case "scan" -> scan(rest);
      case "path" -> path(rest);
      case "drag" -> drag(rest);
      case "snap" -> snap(rest);
      case "undo" -> undo(rest);
      case "diff" -> diff(rest);
      default -> throw new IllegalArgumentException("unknown job " + args[0]);
    }
  }

  /** {@code [preserve] NODE...}: a NODE named with a leading + is selected now, with a leading - it is not shown. */
  private static void select(List<String> args) {
    GraphContext context = new GraphContext(new SelectionModel(root));
    for (String arg : args) {
      if (arg.equals("preserve")) continue;
      // The name is the argument without its leading + and - characters, and the prefix is what
      // was stripped. For example, +-a gives name a and prefix +-, so a is selected and not shown.
      String name = arg.replaceAll("^[-+]+", ""), prefix = arg.substring(0, arg.length() - name.length());
      // A null item stands for a node that is not shown.
      context.add(node(name), prefix.contains("-") ? null : new GraphItem());
      context.setSelected(node(name), prefix.contains("+"));
    }
    SelectAction action = new SelectAction(context);
    // preserve is skipped as a node above and read here instead, so no node can be named preserve.
    action.setPreserveSelection(args.contains("preserve"));
    action.actionPerformed(new java.awt.event.ActionEvent(context, 0, "select"));
    System.out.println("selected: " + names(context.getSelectedNodes().nodeIterator()));
  }

  /** {@code [recursive] PARENT/CHILD...}: the group hierarchy below "root"; each group is shown by a composite item. */
  private static void groups(List<String> args) {
    SelectionModel hierarchy = new SelectionModel(root);
    GraphContext context = new GraphContext(hierarchy);
    Map<Node, EdgeItem> groupItems = new LinkedHashMap<>();
    for (String arg : args) {
      if (arg.equals("recursive")) continue;
      String[] pair = arg.split("/");
      // An argument without a slash makes pair[1] throw ArrayIndexOutOfBoundsException.
      hierarchy.add(node(pair[0]), node(pair[1]));
    }
    // Visits every name created so far, including root, in order of first mention.
    for (Node node : nodes.values()) {
      EdgeItem edge = new EdgeItem();
      // Root gets a composite item like any group, but it is left out of the report.
      if (hierarchy.isGroupNode(node) && node != root) groupItems.put(node, edge);
      context.add(node, hierarchy.isGroupNode(node) ? new CompositeItem(new GraphItem[]{new GraphItem(), edge}) : new GraphItem());
    }
    GroupSelectAction action = new GroupSelectAction(context);
    action.setRecursive(args.contains("recursive"));
    action.actionPerformed(new java.awt.event.ActionEvent(context, 0, "groups"));
    System.out.println("selected: " + names(context.getSelectedNodes().nodeIterator()));
    // Each line reports whether the edge item inside that group's composite was updated by the
    // action.
    groupItems.forEach((group, edge) -> System.out.println(nameOf(group) + ": " + (edge.isUpdated() ? "refreshed" : "not refreshed")));
  }

  /** {@code NAME...}: adds a configuration of each name, gives it to a node, then removes it. */
  private static void config(List<String> args) {
    // Note that graph.view.Node, not graph.core.Node, holds this registry. Each name is added and
    // then set on the same node in turn.
    ConfigurationRegistry registry = graph.view.Node.getConfigurationRegistry();
    graph.view.Node node = new graph.view.Node();
    for (String name : args) {
      Map parameters = registry.newParameters();
      parameters.put(hd.class, (hd)changed -> System.out.println("node now drawn with configuration " + changed.configuration.name));
      registry.addConfiguration(name, parameters);
      registry.setConfiguration(node, name);
    }
    System.out.println("configurations: " + registry.getConfigurationNames());
    // Only the names given are removed, so any configuration that existed before is still listed.
    for (String name : args) registry.removeConfiguration(name);
    System.out.println("after removing them: " + registry.getConfigurationNames());
    try {
      // After removal, setting a removed name is expected to throw IllegalArgumentException, whose
      // message is printed. With no names, args.get(0) throws IndexOutOfBoundsException, which
      // this catch does not handle.
      registry.setConfiguration(node, args.get(0));
    }
    catch (IllegalArgumentException e) {
      System.out.println(e.getMessage());
    }
  }

  /** {@code NAME...}: creates a route session of each name, attaches an item to it, then removes it. */
  private static void route(List<String> args) {
    ContextRegistry registry = ClassLookup.getContextRegistry();
    ClassLookup item = new ClassLookup();
    for (String name : args) {
      Map factories = registry.createFactories();
      factories.put(LC.class, (LC)attached -> System.out.println("item attached to session " + ClassLookup.sessionOf(attached).name));
      registry.createSession(name, factories);
      registry.attach(item, name);
    }
    // Printed before the empty-map attempt, so the list holds only the named sessions.
    System.out.println("sessions: " + registry.getSessionKeys());
    try {
      // An empty map of factories is expected to be refused with IllegalArgumentException. If it
      // were accepted, without-slots would still be listed after the removals below, since only
      // the named sessions are removed.
      registry.createSession("without-slots", new java.util.HashMap());
    }
    catch (IllegalArgumentException e) {
      System.out.println("refused: " + e.getMessage());
    }
    for (String name : args) registry.removeSession(name);
    System.out.println("after removing them: " + registry.getSessionKeys());
  }

  /** {@code [locked] KEY...}: keys + - up down left right pressed on the overview of a 400x300 view. */
  private static void zoom(List<String> args) {
    OwnerView view = new OwnerView();
    view.setSize(400, 300);
    OverviewPanel overview = new OverviewPanel(view);
    // locked turns the property off, so the printed zoom and center show whether the keys had any
    // effect.
    overview.putClientProperty("Overview.AllowKeyboardNavigation", !args.contains("locked"));
    Map<String, Integer> codes = Map.of("+", KeyEvent.VK_ADD, "-", KeyEvent.VK_SUBTRACT, "up", KeyEvent.VK_UP,
                                        "down", KeyEvent.VK_DOWN, "left", KeyEvent.VK_LEFT, "right", KeyEvent.VK_RIGHT);
    for (String key : args) {
      if (key.equals("locked")) continue;
      // A key outside the codes map makes codes.get return null, and unboxing it into the int
      // parameter throws NullPointerException.
      KeyEvent event = new KeyEvent(overview, KeyEvent.KEY_PRESSED, 0, 0, codes.get(key), KeyEvent.CHAR_UNDEFINED);
      // The event goes straight to each listener instead of through the event queue, so the view
      // has changed by the time the next line prints.
      for (KeyListener listener : overview.getKeyListeners()) listener.keyPressed(event);
      System.out.println(key + ": zoom " + view.getZoom() + ", center " + view.getCenter());
    }
  }

  /** {@code PARENT/CHILD...}: scans the hierarchy below "root" in steps. */
  private static void scan(List<String> args) {
    SelectionModel hierarchy = new SelectionModel(root);
    // Each argument is split on its slash; the left part becomes the parent and the right part the
    // child, both found or created by name.
    for (String arg : args) hierarchy.add(node(arg.split("/")[0]), node(arg.split("/")[1]));
    StepRunner runner = new StepRunner(hierarchy, root);
    System.out.println("done: " + runner.run());
    System.out.println("nodes: " + names(runner.nodes.nodeIterator()));
    // Each link is read as a two-node array, printed from element 0 to element 1.
    for (Object link : runner.links) System.out.println("link " + nameOf(((Node[])link)[0]) + " -> " + nameOf(((Node[])link)[1]));
  }

  /** {@code X,Y...}: a path that moves to the first point and draws lines to the others. */
  private static void path(List<String> args) {
    PathSegment first = null, last = null;
    for (String arg : args) {
      String[] xy = arg.split(",");
      // The first point starts the path with a move, and every later point adds a line from the
      // one before.
      PathSegment segment = new PathSegment(first == null ? PathIterator.SEG_MOVETO : PathIterator.SEG_LINETO,
                                            new double[]{Double.parseDouble(xy[0]), Double.parseDouble(xy[1])});
      if (first == null) first = segment; else last.next = segment;
      last = segment;
    }
    Path2D.Double path = new Path2D.Double();
    // Passing false to append keeps the first move a move instead of joining it to anything
    // already in the path.
    path.append(new PathSegmentIterator(first, PathIterator.WIND_NON_ZERO), false);
    // Six slots, because currentSegment may fill up to three coordinate pairs; moves and lines
    // fill only the first pair, which is all that is printed.
    double[] coords = new double[6];
    for (PathIterator i = path.getPathIterator(null); !i.isDone(); i.next()) {
      System.out.println((i.currentSegment(coords) == PathIterator.SEG_MOVETO ? "move to " : "line to ") + coords[0] + "," + coords[1]);
    }
    // For example, 0,0 3,4 prints a move to 0.0,0.0, a line to 3.0,4.0, and bounds at 0,0 with
    // width 3 and height 4.
    System.out.println("bounds: " + path.getBounds2D());
  }

  /** {@code AX,AY X,Y [x|y]}: drags the point of a figure anchored at AX,AY to X,Y, keeping x or y if asked. */
  private static void drag(List<String> args) {
    OwnerView view = new OwnerView();
    view.setSize(200, 200);
    view.setCenter(100, 100);
    Location anchor = point(args.get(0));
    // The figure's point starts at 0,0 relative to the anchor, so the printed offsets are what the
    // drag set.
    Figure figure = new Figure(view, anchor, new ModelPoint(0, 0));
    // With only two arguments nothing is fixed. A third argument x fixes x, and any other third
    // argument fixes y.
    byte axis = args.size() < 3 ? DragHandler.FIX_NONE : args.get(2).equals("x") ? DragHandler.FIX_X : DragHandler.FIX_Y;
    PointDragHandler handler = new PointDragHandler(figure, new DragSupport(view), anchor, axis);
    Location to = point(args.get(1));
    handler.dragTo(to.getX(), to.getY());
    // The offset is printed as dx,dy, and the same point is printed again mapped into graph
    // coordinates by the view's mapper.
    System.out.println("point relative to anchor: " + figure.point.dx + "," + figure.point.dy
                       + "; in the graph: " + view.getMapper().toLocation(figure, figure.point));
  }

  /** {@code SPACING TOLERANCE X,Y...}: mouse presses at X,Y snapped to a grid before they reach a component. */
  private static void snap(List<String> args) {
    OwnerView view = new OwnerView();
    view.setSize(200, 200);
    view.setCenter(100, 100);
    JComponent target = new JComponent() {};
    List<String> received = new ArrayList<>();
    target.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        received.add(e.getX() + "," + e.getY());
      }
    });
    // The first two arguments are the grid spacing and the snap tolerance, parsed as doubles;
    // every later argument is a press position.
    SnapCursorHandler handler = new SnapCursorHandler(view, new Snapper(view, Double.parseDouble(args.get(0)), Double.parseDouble(args.get(1))), target);
    for (String arg : args.subList(2, args.size())) {
      Location at = point(arg);
      // Cleared before each press, so the printed result reflects only this press.
      received.clear();
      // Coordinates are truncated to int, so 12.7,3 is pressed at 12,3.
      handler.handle(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, 0, (int)at.getX(), (int)at.getY(), 1, false, MouseEvent.BUTTON1), MouseEvent.MOUSE_PRESSED);
      // Only the first event the component receives is reported.
      System.out.println("press at " + arg + ": " + (received.isEmpty() ? "not near the grid, the component gets nothing" : "the component gets it at " + received.get(0)));
    }
  }

  /** {@code ITEM...}: moves the items from one model to another, undoes and redoes it; then the same for a state. */
  private static void undo(List<String> args) {
    R.model.Model left = new R.model.Model(), right = new R.model.Model();
    left.getItems().addAll(args);
    // The item list gets its own copy of the arguments instead of sharing the args list.
    ItemList list = new ItemList(left, new ArrayList(args));
    left.move(list, right);
    UndoEdit move = new UndoEdit(left, list);
    System.out.println("moved:  left " + left.getItems() + ", right " + right.getItems());
    move.undo();
    System.out.println("undone: left " + left.getItems() + ", right " + right.getItems());
    move.redo();
    System.out.println("redone: left " + left.getItems() + ", right " + right.getItems());

    // before and after are distinct objects, so the checks below tell them apart by identity; the
    // model starts at after.
    State before = new State(), after = new State();
    graph.core.Model model = new graph.core.Model(after);
    UndoableStateChange change = new UndoableStateChange(model, before);
    change.undo();
    System.out.println("state undone: " + (model.getState() == before ? "before" : "after"));
    change.redo();
    System.out.println("state redone: " + (model.getState() == before ? "before" : "after"));
  }

  /** {@code [PREFIX]}: the diff colour settings' sample, in an IDE of that platform prefix (e.g. PhpStorm). */
  private static void diff(List<String> args) {
    // The prefix is set before the providers are read. With no argument, whatever prefix the JVM
    // already has stays in place.
    if (!args.isEmpty()) System.setProperty("idea.platform.prefix", args.get(0));
    for (DiffPreviewProvider provider : DiffPreviewProvider.EP_NAME.getExtensionList()) {
      String[] sides = {"left", "center", "right"};
      DiffContent[] contents = provider.createContents();
      // sides names at most three contents, so a provider returning more would throw
      // ArrayIndexOutOfBoundsException. Each content must also be a DocumentContent for the cast
      // to succeed.
      for (int i = 0; i < contents.length; i++) {
        System.out.println("--- " + sides[i] + " (" + contents[i].getContentType().getName() + ")");
        System.out.print(((DocumentContent)contents[i]).getText());
      }
    }
  }

  private static Node node(String name) {
    // The same name always yields the same Node, so arguments that repeat a name refer to one
    // node.
    return nodes.computeIfAbsent(name, n -> new Node());
  }

  private static String nameOf(Node node) {
    // A linear search by identity. A node that was never made through node() throws
    // NoSuchElementException.
    return nodes.entrySet().stream().filter(e -> e.getValue() == node).findFirst().orElseThrow().getKey();
  }

  private static List<String> names(NodeIterator i) {
    List<String> names = new ArrayList<>();
    // The iterator is read until isValid turns false, collecting names in the order it yields
    // nodes.
    for (; i.isValid(); i.next()) names.add(nameOf(i.node()));
    return names;
  }

  private static Location point(String xy) {
    String[] parts = xy.split(",");
    // Input must be x,y. A missing comma throws ArrayIndexOutOfBoundsException, and a part that is
    // not a number throws NumberFormatException.
    return new Location(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
  }
}
