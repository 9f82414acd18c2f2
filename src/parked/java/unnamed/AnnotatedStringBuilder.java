/*
 * Collects text into a StringBuilder and, for annotated text, records each annotation range as a
 * span moved by the buffer length at the moment of appending. The constructor seeds the buffer
 * with one annotated text; later appends of annotated text add their ranges, while plain sequences
 * and single chars add only characters. toAnnotatedString snapshots the buffer and spans into a
 * new annotated text, so the builder can keep growing afterwards.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class AnnotatedStringBuilder implements Appendable {
    public final StringBuilder buffer = new StringBuilder(16);
    /**
     * Spans in append order, each holding absolute positions in buffer.
     */
    public final ArrayList spans;

    public AnnotatedStringBuilder(TextFieldText text) {
        new ArrayList();
        this.spans = new ArrayList();
        new ArrayList();
        this.appendAnnotated(text);
    }

    public final void appendAnnotated(TextFieldText text) {
        StringBuilder buffer = this.buffer;
        // The offset is taken before appending: with buffer "ab" and a range 0..1 on appended text
        // "cd", the span becomes 2..3.
        int offset = buffer.length();
        String value = text.text;
        buffer.append(value);
        List ranges = text.ranges;
        // Null ranges mean the text carries no annotations, so only its characters are added.
        if (ranges != null) {
            int size = ranges.size();

            for (int i = 0; i < size; ++i) {
                RangeItem range = (RangeItem) ranges.get(i);
                int rangeStart = range.start;
                int start = offset + rangeStart;
                int rangeEnd = range.end;
                int end = offset + rangeEnd;
                MutableSpan span = new MutableSpan(range.tag, start, end, range.item);
                this.spans.add(span);
            }
        }

    }

    @Override
    public final Appendable append(CharSequence sequence, int start, int end) {
        boolean isAnnotated = sequence instanceof TextFieldText;
        StringBuilder buffer = this.buffer;
        if (isAnnotated) {
            TextFieldText text = (TextFieldText) sequence;
            int offset = buffer.length();
            String value = text.text;
            buffer.append(value, start, end);
            // Only the ranges AnnotationUtils.rangesBetween reports for start..end are kept, each
            // shifted by the buffer length before this append.
            List ranges = AnnotationUtils.rangesBetween(text, start, end, null);
            if (ranges != null) {
                int size = ranges.size();

                for (int i = 0; i < size; ++i) {
                    RangeItem range = (RangeItem) ranges.get(i);
                    int rangeStart = range.start;
                    int spanStart = offset + rangeStart;
                    int rangeEnd = range.end;
                    int spanEnd = offset + rangeEnd;
                    MutableSpan span = new MutableSpan(range.tag, spanStart, spanEnd, range.item);
                    this.spans.add(span);
                }
            }
        } else {
            buffer.append(sequence, start, end);
        }

        return this;
    }

    public final TextFieldText toAnnotatedString() {
        StringBuilder buffer = this.buffer;
        String text = buffer.toString();
        ArrayList spans = this.spans;
        int capacity = spans.size();
        ArrayList ranges = new ArrayList(capacity);
        int size = this.spans.size();

        for (int i = 0; i < size; ++i) {
            Object entry = this.spans.get(i);
            MutableSpan span = (MutableSpan) entry;
            // A span whose end is Integer.MIN_VALUE is still open and is closed at the current
            // buffer length.
            int end = buffer.length();
            int spanEnd = span.end;
            if (spanEnd != Integer.MIN_VALUE) {
                end = spanEnd;
            }

            if (end == Integer.MIN_VALUE) {
                String message = "Item.end should be set first";
                Asserts.fail(message);
            }

            int start = span.start;
            RangeItem range = new RangeItem(span.tag, start, end, span.item);
            ranges.add(range);
        }

        return new TextFieldText(text, ranges);
    }

    @Override
    public final Appendable append(CharSequence sequence) {
        // Annotated text goes through appendAnnotated so its ranges come along; other sequences
        // add characters only.
        if (sequence instanceof TextFieldText) {
            this.appendAnnotated((TextFieldText) sequence);
        } else {
            this.buffer.append(sequence);
        }

        return this;
    }

    @Override
    public final Appendable append(char c) {
        this.buffer.append(c);
        return this;
    }
}
