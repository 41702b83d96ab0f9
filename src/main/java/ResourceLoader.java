/*
 * Builds a standard MIDI file in memory that plays text as Morse code. The constructor writes a
 * fixed header into a buffer of caller-given size, picks the tempo from scale and the note from
 * GameState.toneIndex. The header holds the file chunk, one track chunk, the tempo and a program
 * change. encode then appends a delta time and a note-on/note-off pair for each dot or dash, and
 * the delta sets the gap before it. toInputStream closes the track, patches the track length and
 * wraps the bytes. Calls go constructor, any number of encode calls, then one toInputStream, and
 * nothing grows the buffer, so it must hold everything written.
 */
import java.io.ByteArrayInputStream;
import java.io.InputStream;

public final class ResourceLoader {
	
	        // Буфер файла, подготавливаемого для проигрывания
            private byte[] buffer;
            private int    length;
            /**
             * MIDI note number written into every note event; it stays 0 when GameState.toneIndex
             * is not 0, 1 or 2.
             */
            private byte   tone;
            /**
             * Morse codes for A to Z in order, indexed by c - 'A' or c - 'a', so letters match
             * without regard to case.
             */
            private String[] letters = {
                        ".-", "-...", "-.-.", "-..", ".", "..-.", "--.", "....", "..", ".---",
                        "-.-", ".-..", "--", "-.", "---", ".--.", "--.-", ".-.", "...", "-",
                        "..-", "...-", ".--", "-..-", "-.--", "--.." };
            /**
             * Indexed by c - '0', so entry 0 is the code for the digit 0.
             */
            private String[] digits = { "-----", ".----", "..---", "...--", "....-",
                                               ".....", "-....", "--...", "---..", "----." };
            
            private String[] symbols = { ".-.-.-", "--..--", "..--..", "-....-", "-...-",
            		                     "---.", "----", "..-..", "..--", ".-.-",
            		                     "*","-..-."}; // . , ? - = ч ш э ю я * /

                        // 0 - минимальная пауза, 1 - средняя, 2 - максимальная
                        private int gapType = 1;
                        
            /**
             * qsoLength is the full buffer capacity in bytes with the header included; the header
             * alone takes 41 bytes.
             */
            public ResourceLoader (int scale, int qsoLength)
            {
            	// Через аргумент принимаем размер буфера
            	buffer = new byte[qsoLength];
                    // Bytes 0-13 are the MThd chunk and 14-21 the MTrk tag and its length, which
                    // toInputStream patches, so track events start at index 22. Indexes 26-28 are
                    // the three tempo bytes of the FF 51 meta event, which MIDI counts in
                    // microseconds per quarter note, so a larger value plays slower.
                    byte[] header = {
                                    (byte) 'M', (byte) 'T', (byte) 'h', (byte) 'd',
                                    0x00, 0x00, 0x00, 0x06,
                                    0x00, 0x00, // Type
                                    0x00, 0x01, // One track
                                    0x01, (byte) 0xe0, // 480 ticks per quarter note
                                    (byte) 'M', (byte) 'T', (byte) 'r', (byte) 'k',
                                    0x00, 0x00, 0x00, 0x00, // Len, filled at the end
                                    0x00, (byte) 0xff, 0x51, 0x03, // Tempo
                                    0x08, 0x7a, 0x23,
                                    (byte) 0x81, (byte) 0x57, (byte) 0xb0,
                                    0x00, 0x00,
                                    0x00, (byte) 0xb0, 0x20, 0x00,
                                    0x00, (byte) 0xc0, 0x4f }; // Program change

                    // 0,1,2,3 - темп
                    if (scale==0){
                    	// Scale 0 writes the largest of the four tempo values and so is the
                    	// slowest; each higher scale writes a smaller value and plays faster.
                    	header[26] = 0x0F;
                    	header[27] = 0x42;
                    	header[28] = 0x3F;  // speed
                    }

                    
                    if (scale==1)
                    {
                    	header[26] = 0x0B;
                    	header[27] = (byte) 0xDE;
                    	header[28] = 0x31;
                    }
                                              

                     if (scale==2)
                     {
	                    // These are the bytes the header already holds, so scale 2 and any scale
	                    // outside 0-3 give the same tempo.
	                    header[26] = 8;
	                    header[27] = 122;
	                    header[28] = 35;
                     }                     
                    
                     if (scale==3)
                     {
	                    header[26] = 6;
	                    header[27] = (byte) 200;
	                    header[28] = 28;
                     }                     

                     // Нота тона сигнала
                     if (GameState.toneIndex == 0)
                  	   {tone = 0x4A;}
                     else if (1==GameState.toneIndex)
                  	   {tone = 0x51;}
                     else if (2==GameState.toneIndex)	                	   
                  	   {tone = 0x53;}
                    
                                     
        // Copies the header to the start of the buffer; length then stands at 41, where encode
        // begins appending.
        for (int i = 0; i < header.length; i++) {
                                    buffer[i] = header[i];}
        length = header.length;

            }
          

            // Добавляет в буфер MIDI-события кода Морзе для каждого символа
            public final void encode (String qso)
            {
                    // Each character is looked up in digits, then letters, then the symbol string,
                    // and its code is written element by element.
                    for (int i = 0; i < qso.length(); i++) {
                                    char c = qso.charAt(i);
                                    String code;
                                    if (c >= '0' && c <= '9')
                                                    code = digits[c - '0'];
                                    else if (c >= 'A' && c <= 'Z')
                                                    code = letters[c - 'A'];
                                    else if (c >= 'a' && c <= 'z')
                                                    code = letters[c - 'a'];
                                    else
                                    {
                                                    // A character found in none of the tables, such as a
                                                    // space, writes nothing and sets gapType to 2. The
                                                    // continue also skips the reset to 1 at the end of
                                                    // the loop, so the next sounded element gets the
                                                    // long gap. Several unknown characters in a row
                                                    // still give a single long gap.
                                                    int k;
                                                    if ((k=".,?-=чшэюя*/".indexOf(c))>=0)
                                                    code = symbols[k];
                                                    else
                                                    {gapType = 2; continue;}
                                    }
                    // Each element first writes the delta time before its note-on, which is the
                    // silence since the previous event. gapType is 1 before the first element of a
                    // character, 0 between elements of one character, and 2 after an unknown
                    // character.
                    for (int ii = 0; ii < code.length(); ii++) {
                                    if (code.charAt(ii) == '.') {
                                                                  // Delta times are MIDI variable-length numbers: 0x3E
                                                                  // is 62 ticks, 0x81 0x36 is 1*128+54 = 182 ticks,
                                                                  // and 0x83 0x2E is 3*128+46 = 430 ticks.
                                                                  if (gapType==1)
                                                                  {
                                                                    buffer[length++] = (byte) 0x81;
                                                                    buffer[length++] = 0x36;
                                                                  }                      else
                                                                  if (gapType==0)
                                                                  buffer[length++] = 0x3E;
                                                                  else if (gapType==2)
                                                                    {
                                                                    buffer[length++] = (byte) 0x83;
                                                                    buffer[length++] = 0x2E;
                                                                    }


                                                                  // Note-on (0x90) at velocity 0x7f, then after 0x3A =
                                                                  // 58 ticks a note-off (0x80) with release velocity
                                                                  // 0x40; those 58 ticks make the element a dot.
                                                                  buffer[length++] = (byte) 0x90;
                                                                  buffer[length++] = tone;
                                                                  buffer[length++] = (byte) 0x7f;
                                                                  buffer[length++] = 0x3A;
                                                                  buffer[length++] = (byte) 0x80;
                                                                  buffer[length++] = tone;
                                                                  buffer[length++] = 0x40;
                                                    }
                                    if (code.charAt(ii) == '-') {
                                                    if (gapType==1)
                                                    {
                                        buffer[length++] = (byte) 0x81;
                                            buffer[length++] = 0x36;
                                                    }
                                                    else if (gapType==0)
                                                    buffer[length++] = 0x3E;
                                                    else if (gapType==2)
                                                    {
                                            buffer[length++] = (byte) 0x83;
                                            buffer[length++] = 0x2E;
                                                    }


                                                    buffer[length++] = (byte) 0x90;
                                                    buffer[length++] = tone;
                                                    buffer[length++] = (byte) 0x7f;
                                                    // A dash holds the note for 0x81 0x32 = 128+50 = 178
                                                    // ticks, about three times the dot's 58.
                                                    buffer[length++] = (byte) 0x81;
                                                    buffer[length++] = 0x32;
                                                    buffer[length++] = (byte) 0x80;
                                                    buffer[length++] = tone;
                                                    buffer[length++] = 0x40;
                                    }
                                    if (code.charAt(ii) == '*') {
                                                                if (gapType==1)
                                                                {
                                                buffer[length++] = (byte) 0x81;
                                                                        buffer[length++] = 0x36;
                                                                }
                                                                else if (gapType==0)
                                                                buffer[length++] = 0x3E;
                                                                else if (gapType==2)
                                                                {
                                                                        buffer[length++] = (byte) 0x83;
                                                                        buffer[length++] = 0x2E;
                                                                }


                                                                // '*' writes two note-off events and no note-on, so
                                                                // it takes the time of a dot without sounding.
                                                                buffer[length++] = (byte) 0x80;
                                                                buffer[length++] = tone;
                                                                buffer[length++] = (byte) 0x7F;
                                                                buffer[length++] = 0x3A;
                                                                buffer[length++] = (byte) 0x80;
                                                                buffer[length++] = tone;
                                                                buffer[length++] = 0x40;
                                                }
                                    // Set after every element so the next element of the same
                                    // character gets the short gap.
                                    gapType=0;
                                    }
                                    // Set once the whole code of a character is written, so the
                                    // first element of the next character gets the medium gap.
                                    gapType=1;
                    }
            }
            // Финальная обработка
            public final InputStream toInputStream ()
            {
                    // Appends the end-of-track meta event (delta 0, FF 2F 00); each call appends
                    // it again, so this call comes after the last encode.
                    buffer[length++] = 0x00;
                    buffer[length++] = (byte) 0xff;
                    buffer[length++] = 0x2f;
                    buffer[length++] = 0x00;
                    // The track length counts every byte after the 22 bytes of MThd plus the MTrk
                    // tag and length. For example, 41 header bytes plus one dot with the medium
                    // gap (9 bytes) plus the 4 end bytes give length 54 and trackLength 32.
                    int trackLength = length - 22;
                    // Written big-endian into the MTrk length slot at 18-21, as MIDI requires.
                    buffer[18] = (byte) (trackLength >> 24);
                    buffer[19] = (byte) (trackLength >> 16);
                    buffer[20] = (byte) (trackLength >> 8);
                    buffer[21] = (byte) trackLength;
                    // The stream reads from buffer itself up to length, so later writes to buffer
                    // would show in it.
                    return new ByteArrayInputStream(buffer, 0, length);
            }
}
