/*
 * Encodes a short string with ResourceLoader and parses the bytes with javax.sound.midi. It checks
 * that there is one track, reads the tempo meta event, and checks that each note uses the key set
 * by GameState.toneIndex. It then compares the length of every note and the gap before it, in
 * ticks, with the dots and dashes of the symbols.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.Test;

public class ResourceLoaderTest {

    @Test
    public void writesOneNotePerDotOrDashAtTheChosenToneAndTempo() throws Exception {
        GameState.toneIndex = 2;
        ResourceLoader loader = new ResourceLoader(3, 1000);
        loader.encode("A#b5?");
        Sequence sequence = MidiSystem.getSequence(loader.toInputStream());
        assertEquals(1, sequence.getTracks().length);
        Track track = sequence.getTracks()[0];
        int tempo = 0;
        ArrayList<Long> on = new ArrayList<Long>();
        ArrayList<Long> off = new ArrayList<Long>();
        for (int i = 0; i < track.size(); i++) {
            MidiEvent e = track.get(i);
            // Meta type 0x51 is the MIDI set-tempo event; its three data bytes give microseconds
            // per quarter note, high byte first.
            if (e.getMessage() instanceof MetaMessage && ((MetaMessage) e.getMessage()).getType() == 0x51) {
                byte[] d = ((MetaMessage) e.getMessage()).getData();
                tempo = ((d[0] & 0xFF) << 16) | ((d[1] & 0xFF) << 8) | (d[2] & 0xFF);
            } else if (e.getMessage() instanceof ShortMessage) {
                ShortMessage m = (ShortMessage) e.getMessage();
                if (m.getCommand() == ShortMessage.NOTE_ON) {
                    // toneIndex 2 gives key 0x53 for every note.
                    assertEquals(0x53, m.getData1());
                    on.add(e.getTick());
                } else if (m.getCommand() == ShortMessage.NOTE_OFF) {
                    off.add(e.getTick());
                }
            }
        }
        assertEquals(444444, tempo); // the fastest of the four speeds
        // A .-  # skipped  b -...  5 .....  ? ..--..
        String elements = ".-" + "-..." + "....." + "..--..";
        // A pause is 62 ticks inside a symbol and 182 between symbols. After "A", where the
        // skipped '#' stands, it is 430.
        int[] gaps = {0, 62, 430, 62, 62, 62, 182, 62, 62, 62, 62, 182, 62, 62, 62, 62, 62};
        assertEquals(elements.length(), on.size());
        long[] lengths = new long[on.size()];
        long[] expected = new long[on.size()];
        int[] pauses = new int[on.size()];
        int[] expectedPauses = new int[on.size()];
        for (int i = 0; i < on.size(); i++) {
            lengths[i] = off.get(i) - on.get(i);
            // A dot lasts 58 ticks and a dash 178; with a 62-tick pause they fill 120 and 240
            // ticks.
            expected[i] = elements.charAt(i) == '.' ? 58 : 178;
            // The first note has no note before it, so its pause counts as 0.
            pauses[i] = i == 0 ? 0 : (int) (on.get(i) - off.get(i - 1));
            expectedPauses[i] = gaps[i];
        }
        assertArrayEquals(expected, lengths);
        assertArrayEquals(expectedPauses, pauses);
    }
}
