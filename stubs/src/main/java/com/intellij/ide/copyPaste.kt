// Stand-in for the host: what deletes, copies, cuts and pastes the selection of a view (the stand-in performs none).
package com.intellij.ide

interface DeleteProvider

interface CopyProvider

interface CutProvider

interface PasteProvider
