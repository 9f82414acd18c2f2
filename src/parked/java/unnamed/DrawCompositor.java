/*
 * A shared RenderOperation whose render advances the slot editor through args at offset 0 and then
 * closes the editor's current group.
 */
package unnamed;

public final class DrawCompositor extends RenderOperation {
    public static final DrawCompositor INSTANCE = new DrawCompositor(0, 0, 3);

    @Override
    public final void render(TreeApplier applier, OperationArgs args, SlotEditor editor, RememberTracker tracker, OperationScope scope) {
        EditorUtils.advance(editor, args, 0);
        editor.endGroup();
    }

    public DrawCompositor(int i, int i1, int i2) {
        super(i, i1, i2);
    }
}
