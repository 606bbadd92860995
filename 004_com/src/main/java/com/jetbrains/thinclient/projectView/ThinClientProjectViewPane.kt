/*
 * Provides a project view pane whose id, weight, title, icon, popup actions and drag-and-drop
 * switch all come from the binding's model. A ThinClientTreeModel built from the binding is
 * wrapped in an AsyncTreeModel, and that wrapper backs a tree created lazily by createComponent.
 * The tree is published through treeProperty and cleared again on dispose. Selection and refresh
 * walk the async model with TreeVisitors and hand the resulting paths back to the plain tree
 * model. Copy, cut, paste and delete go to ThinClientCopyPasteProvider through the data snapshot,
 * and Escape clears that provider's cut marker.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
import com.intellij.ide.dnd.DnDManager
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.ActionCallback
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.PopupHandler
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.TreeUIHelper
import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.tree.RestoreSelectionListener
import com.intellij.ui.tree.TreeVisitor
import com.intellij.util.application
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDSource
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDTarget
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode

import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath

import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

/**
 * Every supports* override returns false, so none of the standard project view options such as
 * sorting, compact directories or module display apply to this pane.
 */
class ThinClientProjectViewPane(
    val binding: ThinClientProjectViewPaneBinding
): AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {
    /**
     * The plain model receives invalidate and refresh calls directly, while the tree and every
     * visitor walk go through myAsyncTreeModel.
     */
    private val myTreeModel = ThinClientTreeModel(binding)
    /**
     * The pane is passed as the async model's parent disposable, so the wrapper lives exactly as
     * long as this pane.
     */
    private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
    /**
     * Created on the first createComponent call and reused on later calls.
     */
    private var myPanel : JComponent? = null
    val model = myTreeModel
    val selectInTarget = ThinClientProjectViewSelectInTarget(this)
    /**
     * Observers see null until createComponent builds the tree, and null again after dispose.
     */
    val treeProperty = Property<JTree?>(null)

    override fun getId(): String {
        return binding.model.id
    }

    override fun getWeight(): Int {
        return binding.model.weight
    }

    override fun getTitle(): String {
        return binding.model.name
    }

    /**
     * Uses the generic project tool window icon when the model supplies no icon.
     */
    override fun getIcon(): Icon {
        return binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject
    }

    override fun supportsManualOrder(): Boolean {
        return false
    }

    override fun supportsAbbreviatePackageNames(): Boolean {
        return false
    }

    override fun supportsCompactDirectories(): Boolean {
        return false
    }

    override fun supportsFlattenModules(): Boolean {
        return false
    }

    override fun supportsHideEmptyMiddlePackages(): Boolean {
        return false
    }

    override fun supportsShowExcludedFiles(): Boolean {
        return false
    }

    override fun supportsShowLibraryContents(): Boolean {
        return false
    }

    override fun supportsShowModules(): Boolean {
        return false
    }

    override fun supportsFoldersAlwaysOnTop(): Boolean {
        return false
    }

    override fun supportsSortByType(): Boolean {
        return false
    }

    override fun supportsSortByTime(): Boolean {
        return false
    }

    /**
     * Builds the tree only once; later calls just refresh the existing scroll pane's UI.
     * initTreeHandlers and enableDnD register on the tree, so they must run after myTree is
     * assigned.
     */
    override fun createComponent(): JComponent {
        if (myTree == null) {
            myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
            // The tree is named with the pane id followed by a fixed suffix returned by
            // decodeString.
            myTree!!.name = id + decodeString(1534960770 - 14452, -1534960770 - -13264, 114931789895416L.toInt())
            // The root stays hidden and handles are shown, so top-level children are the visible,
            // expandable entries.
            myTree!!.isRootVisible = false
            myTree!!.showsRootHandles = true
            TreeUtil.installActions(myTree)
            ToolTipManager.sharedInstance().registerComponent(myTree)
            TreeHandler(myTree!!).installOn(myTree!!)
            initTreeHandlers()
            enableDnD()
            TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)
            treeProperty.set(myTree)
            myTree!!.addMouseListener(TreeMouseListener())
            myTree!!.addTreeSelectionListener(RestoreSelectionListener())
            // The popup menu uses the binding's action group, and its place string is produced by
            // decodeString.
            PopupHandler.installPopupMenu(
                tree,
                binding.model.popupActionGroup,
                decodeString(1534960770 - 14457, -1534960770 - -24916, 114931789895416L.toInt()))
        }

        if (myPanel == null) {
            myPanel = ScrollPaneFactory.createScrollPane(myTree!!)
        }
        else {
            // On a repeat call the existing panel is kept and only its Swing UI delegates are
            // refreshed.
            SwingUtilities.updateComponentTreeUI(myPanel)
        }
        return myPanel!!
    }

    /**
     * Clears treeProperty before the base dispose, so observers drop the tree before the pane is
     * torn down.
     */
    override fun dispose() {
        treeProperty.set(null)
        super.dispose()
    }

    private fun initTreeHandlers() {
        // The Escape action is enabled only while the cut marker holds something. Running it
        // clears the marker and invalidates the tree from the root.
        object : DumbAwareAction() {
            override fun getActionUpdateThread(): ActionUpdateThread {
                return ActionUpdateThread.EDT
            }

            override fun actionPerformed(e: AnActionEvent) {
                ThinClientCopyPasteProvider.cutMarker.clear()
                updateFromRoot()
            }

            override fun update(e: AnActionEvent) {
                e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
            }
        }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)
        // Enter in the tree is routed to EnterHandler.
        EnterHandler().registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
    }

    /**
     * Base data comes first, then this pane adds the copy/paste providers and the selection keys.
     */
    override fun uiDataSnapshot(sink: DataSink) {
        super.uiDataSnapshot(sink)
        sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
        sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider

        // Read once into locals so the single-item and array keys agree; selectedVirtualFiles
        // re-reads the node selection itself.
        val selectedNodes = selectedNodes
        val selectedVirtualFiles = selectedVirtualFiles
        // Single-item keys are null unless exactly one node is selected.
        sink[PlatformCoreDataKeys.SELECTED_ITEM] = selectedNodes.singleOrNull()
        sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selectedNodes
        // This key depends on file count, not node count. For example, with two nodes selected and
        // only one of them carrying a file, VIRTUAL_FILE still gets that one file.
        sink[CommonDataKeys.VIRTUAL_FILE] = selectedVirtualFiles.singleOrNull()
        // The file array is null rather than empty when no selected node has a file.
        sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = selectedVirtualFiles.ifEmpty { null }
    }

    /**
     * Drag and drop is skipped in a headless environment, when the model disables it, or when the
     * registry flag named by decodeString is off. Otherwise the source and the target are both
     * registered on the same tree.
     */
    override fun enableDnD() {
        if (application.isHeadlessEnvironment) {
            return
        }

        if (!binding.model.dndEnabled) {
            return
        }

        if (Registry.`is`(decodeString(1580835270 - 50620, 1580835270 - 53967, 91756100527857L.toInt()))) {
            val target = ThinClientDnDTarget(this)
            val source = ThinClientDnDSource(this)
            val dndManager = DnDManager.getInstance()
            dndManager.registerSource(source, myTree)
            dndManager.registerTarget(target, myTree)
        }
    }

    /**
     * Only ThinClientProjectViewNode entries with a non-null virtualFile contribute, so the array
     * can be shorter than the selection.
     */
    private val selectedVirtualFiles: Array<VirtualFile>
        get() {
            val files = mutableListOf<VirtualFile>()
            for (node in selectedNodes) {
                val file = (node as? ThinClientProjectViewNode)?.virtualFile ?: continue
                files.add(file)
            }
            return files.toTypedArray()
        }

    private val selectedNodes: Array<AbstractTreeNode<*>>
        get() {
            // Copies the base class's selected nodes into an AbstractTreeNode array.
            return super.getSelectedNodes(AbstractTreeNode::class.java).toList().toTypedArray()
        }

    /**
     * Returns the instance created at construction, so every caller shares one select-in target.
     */
    override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget {
        return selectInTarget
    }

    /**
     * The restoreExpandedPaths flag is ignored; expanded paths are always saved and restored.
     */
    override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
        return updateFromRoot()
    }

    /**
     * Rejected before the tree exists. Otherwise DONE is returned as soon as the model is
     * invalidated, without waiting for the async model to reload.
     */
    fun updateFromRoot(): ActionCallback {
        if (myTree == null) return ActionCallback.REJECTED
        // Expanded paths are saved before invalidation and restored after it, so the user's
        // expansion state survives the rebuild.
        saveExpandedPaths()
        myTreeModel.invalidate()
        restoreExpandedPaths()
        return ActionCallback.DONE
    }

    /**
     * Does nothing before the tree exists.
     */
    fun updatePresentationsFromRoot() {
        if (myTree == null) return
        myTreeModel.runOrInvokeLater {
            val paths: MutableList<TreePath> = mutableListOf()
            // allowLoading is false, so this walk visits only nodes already loaded, adding each
            // path and always continuing.
            val promise: Promise<TreePath?> = myAsyncTreeModel.accept(TreeVisitor { path ->
                paths.add(path)
                TreeVisitor.Action.CONTINUE
            }, false)
            // Once the walk finishes, every collected path gets a presentation refresh with
            // structure false.
            promise.onSuccess { path: TreePath? ->
                myTreeModel.refresh(paths, false)
            }
        }
    }

    /**
     * Refreshes only the path the visitor stops at. If the walk ends with a null path, nothing is
     * refreshed.
     */
    fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
        myTreeModel.runOrInvokeLater {
            val promise: Promise<TreePath?> = myAsyncTreeModel.accept(visitor, allowLoading)
            promise.onSuccess { path: TreePath? ->
                if (path != null) {
                    myTreeModel.refresh(listOf(path), structure)
                }
            }
        }
    }

    override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
        selectCB(element, file, requestFocus)
    }

    /**
     * First tries to select by the node's id. If the element is not a ThinClientProjectViewNode,
     * or its id is null, a cancelled promise sends control to the error branch. That branch falls
     * back to the select-in target for the file, or rejects when there is no file.
     */
    override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
        val cb = ActionCallback()
        val promise = (element as? ThinClientProjectViewNode)?.id?.let { select(it, requestFocus) } ?: Promises.cancelledPromise()
        // A successful walk that finds no path still resolves with null, so the callback is done
        // even though nothing was selected.
        promise.onSuccess { cb.setDone() }.onError {
            if (file == null) {
                cb.setRejected()
            } else {
                selectInTarget.selectIn(myProject, file, requestFocus).onSuccess { cb.setDone() }.onError { cb.setRejected() }
            }
        }
        return cb
    }

    fun select(id: Int, requestFocus: Boolean): Promise<TreePath?> {
        // Builds a ThinClientTreeVisitor over the binding's model that looks for the given id.
        return select(ThinClientTreeVisitor(binding.model, id), requestFocus)
    }

    fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath?> {
        // Expands the tree as needed to make the visited path visible. The path is then selected,
        // and the tree gets focus only when requestFocus is true.
        val promise = TreeUtil.promiseMakeVisible(tree, visitor)
        return promise.onSuccess { path ->
            if (path == null) return@onSuccess
            TreeUtil.selectPath(tree, path)
            if (requestFocus) tree.requestFocus()
        }
    }

    companion object {
        /**
         * encodedStrings is filled by the init block. decodedStrings caches each slot's result
         * after its first decode.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        // Per-string shift applied when decoding, selected by the first encoded character
        private val DECODE_SHIFTS = intArrayOf(
            207, 212, 223, 9, 23, 161, 237, 226, 6, 232, 30, 34, 148, 248, 122, 159,
            66, 186, 167, 254, 46, 71, 111, 119, 155, 205, 59, 70, 57, 82, 239, 118,
            128, 229, 109, 163, 115, 134, 113, 202, 168, 184, 233, 67, 243, 200, 19, 204,
            196, 191, 120, 2, 211, 156, 60, 15, 10, 214, 96, 187, 245, 63, 39, 228,
            24, 5, 98, 44, 251, 61, 221, 218, 241, 235, 209, 92, 108, 68, 32, 43,
            192, 182, 97, 160, 40, 199, 123, 175, 50, 20, 135, 27, 72, 197, 225, 154,
            215, 121, 246, 48, 88, 210, 158, 150, 74, 178, 144, 138, 170, 247, 78, 217,
            51, 137, 16, 125, 86, 244, 145, 177, 107, 49, 80, 52, 0, 89, 58, 153,
            83, 69, 87, 54, 99, 90, 165, 213, 104, 11, 31, 152, 249, 47, 26, 176,
            203, 250, 136, 181, 110, 127, 112, 219, 185, 201, 8, 129, 28, 238, 172, 73,
            117, 231, 56, 100, 220, 227, 37, 166, 190, 141, 91, 17, 242, 106, 133, 85,
            126, 252, 21, 64, 55, 114, 124, 41, 29, 81, 84, 22, 222, 116, 206, 33,
            14, 234, 62, 169, 42, 65, 139, 146, 140, 198, 188, 174, 189, 208, 253, 143,
            255, 180, 164, 216, 12, 130, 193, 162, 7, 95, 53, 79, 75, 45, 35, 1,
            173, 132, 4, 18, 25, 240, 224, 147, 103, 179, 94, 38, 77, 76, 230, 105,
            13, 93, 102, 131, 149, 151, 157, 142, 36, 194, 183, 101, 195, 171, 236, 3
        )

        init {
            // Splits the two length-prefixed data blocks into their encoded strings
            val strings = arrayOfNulls<String>(23)
            var count = 0
            var data = ""
            var dataLength = data.length
            var chunkLength = 7
            var offset = -1
            var key = 120
            var lastPart = false
            while (true) {
                offset++
                val chars = data.substring(offset, offset + chunkLength).toCharArray()
                for (index in chars.indices) {
                    val salt = when (index % 7) {
                        0 -> 101
                        1 -> 49
                        2 -> 96
                        3 -> 44
                        4 -> 27
                        5 -> 25
                        else -> 5
                    }
                    chars[index] = (chars[index].code xor (key xor salt)).toChar()
                }
                strings[count++] = String(chars).intern()
                offset += chunkLength
                if (offset < dataLength) {
                    chunkLength = data[offset].code
                    continue
                }
                if (lastPart) break
                data = ""
                dataLength = data.length
                chunkLength = 4
                offset = -1
                key = 46
                lastPart = true
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(23)
        }

        // Decodes an encoded string constant once and caches the result
        private fun decodeString(index: Int, seed: Int, key: Int): String {
            // The slot is index xor key xor a fixed mask, kept to its low 16 bits. It must fall
            // inside the 23-entry arrays.
            val slot = (index xor key xor 0xfffffaf5.toInt()) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The starting shift is chosen by the low byte of the first encoded character.
                val shift = DECODE_SHIFTS[chars[0].code and 0xff]
                val mixed = seed xor key
                // Two running keys are derived from the low byte and the second byte of seed xor
                // key. Each key has the shift subtracted and is wrapped back into 0..255.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even positions use evenKey and odd positions use oddKey. After each use, that
                // key is rotated right by 3 within a byte and xored with the decoded character, so
                // every character depends on the earlier characters of the same parity.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // The interned result is cached, so later calls for the same slot return without
                // decoding again.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
