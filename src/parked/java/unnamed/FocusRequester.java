/*
 * Requests focus for the nodes a requester holds. hasFocusTarget rejects the Default and Cancel
 * sentinels and an empty node stack with a warning. For each held layout node, it then searches
 * the modifier tree depth-first with an explicit stack and calls requestFocus(7) on the
 * FocusTargetNodes it meets. It returns true if any such call succeeded; a success ends the search
 * for that node, but later nodes are still searched.
 */
package unnamed;

public final class FocusRequester {

    /**
     * Sentinels compared by identity; hasFocusTarget rejects Default and Cancel but lets
     * Unspecified through to the stack checks.
     */
    public static final FocusRequester Default = new FocusRequester();
    public static final FocusRequester Cancel = new FocusRequester();
    public static final FocusRequester Unspecified = new FocusRequester();

    /**
     * Starts with a 16-slot backing array and size 0.
     */
    public final NodeStack nodes = new NodeStack(new LayoutNode[16]);

    public static boolean hasFocusTarget(FocusRequester focusRequester) {
        if (focusRequester == Default || focusRequester == Cancel) {
            Logger2.printWarning(
                    "\n    Please check whether the focusRequester is FocusRequester.Cancel or FocusRequester.Default\n    before invoking any functions on the focusRequester.\n");
            return false;
        }
        NodeStack nodeStack = focusRequester.nodes;
        int size = nodeStack.size;
        // Size 0: a hint is printed and false is returned.
        if (size == 0) {
            System.out.println(
                    "FocusRelatedWarning: \n   FocusRequester is not initialized. Here are some possible fixes:\n\n   1. Remember the FocusRequester: val focusRequester = remember { FocusRequester() }\n   2. Did you forget to add a Modifier.focusRequester() ?\n   3. Are you attempting to request focus during composition? Focus requests should be made in\n   response to some event. Eg Modifier.clickable { focusRequester.requestFocus() }\n");
            return false;
        }
        Object[] objArr = nodeStack.content;
        boolean z = false;
        int i = 0;
        // A do-while is enough because size is at least 1 here.
        do {
            LayoutNode layoutNode = (LayoutNode) objArr[i];
            // An unattached node is only reported; the search still runs on it.
            if (!((ModifierNode) layoutNode).node.isAttached) {
                Log2.reportError("visitChildren called on an unattached node");
            }
            // Fresh work stack for this node; popping from its end makes the search depth-first.
            NodeStack nodeStack2 = new NodeStack(new ModifierNode[16]);
            ModifierNode modifierNode = ((ModifierNode) layoutNode).node;
            ModifierNode modifierNode2 = modifierNode.child;
            // With no child link, the node's children are pushed; otherwise the search starts from
            // its one child.
            if (modifierNode2 == null) {
                NodeUtils.addChildren(nodeStack2, modifierNode);
            } else {
                nodeStack2.add(modifierNode2);
            }
            // Depth-first search of the child nodes for a focus target that takes the focus.
            search:
            while (true) {
                int nodeStackSize = nodeStack2.size;
                if (nodeStackSize == 0) {
                    break;
                }
                ModifierNode modifierNode3 = (ModifierNode) nodeStack2.removeAt(nodeStackSize - 1);
                // If bit 1024 is missing from the aggregate mask, the node's children are pushed
                // and this node's own chain is skipped.
                if ((modifierNode3.aggregateChildKindSet & 1024) == 0) {
                    NodeUtils.addChildren(nodeStack2, modifierNode3);
                    continue;
                }
                // Walks the child links to the first node whose own mask has bit 1024; only that
                // node is handled before the break below.
                for (ModifierNode currentValue = modifierNode3; currentValue != null; currentValue = currentValue.child) {
                    if ((currentValue.kindSet & 1024) != 0) {
                        NodeStack pending = null;
                        while (currentValue != null) {
                            if (currentValue instanceof FocusTargetNode) {
                                // Success stops the whole search for this layout node.
                                if (((FocusTargetNode) currentValue).requestFocus(7)) {
                                    z = true;
                                    break search;
                                }
                            } else if ((currentValue.kindSet & 1024) != 0 && (currentValue instanceof ModifierNodeChain)) {
                                ModifierNode modifierNode4 = ((ModifierNodeChain) currentValue).firstDelegate;
                                int i2 = 0;
                                while (modifierNode4 != null) {
                                    if ((modifierNode4.kindSet & 1024) != 0) {
                                        i2++;
                                        if (i2 == 1) {
                                            currentValue = modifierNode4;
                                        } else {
                                            if (pending == null) {
                                                pending = new NodeStack(new ModifierNode[16]);
                                            }
                                            if (currentValue != null) {
                                                pending.add(currentValue);
                                                currentValue = null;
                                            }
                                            pending.add(modifierNode4);
                                        }
                                    }
                                    modifierNode4 = modifierNode4.child;
                                }
                                if (i2 == 1) {
                                    continue;
                                }
                            }
                            // Takes the next node from pending when no single delegate was chosen.
                            currentValue = NodeUtils.pop(pending);
                        }
                        break;
                    }
                }
            }
            i++;
        } while (i < size);
        // True if a requestFocus call succeeded for any held node.
        return z;
    }
}
