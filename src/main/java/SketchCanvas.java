import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class SketchCanvas extends FullCanvas implements Runnable, CommandListener {

    // ---- Main screen ----
    public static final int SCREEN_NONE = 0;
    public static final int SCREEN_SPLASH_LOGO = 1;
    public static final int SCREEN_SPLASH_STAGE = 2;
    public static final int SCREEN_MAIN_MENU = 3;
    public static final int SCREEN_DRAW_SKETCH = 4;
    public static final int SCREEN_HELP = 5;
    public static final int SCREEN_ABOUT = 6;
    public static final int SCREEN_OPEN_SKETCH = 7;
    public static final int SCREEN_SAVE_SKETCH = 8;
    public static final int SCREEN_COPYRIGHT = 9;

    public static int screen = 0;
    public static int previousScreen = 0;
    public static int width,  height;
    public static int centerX,  centerY;
    public static int keyAction;
    public static long keyTime;
    public static Graphics graphics;
    public static long lastInputTime;
    public static long idleTime;
    public static Image buffer = null;
    public static Graphics bufferGraphics = null;
    public static int contentWidth,  contentHeight,  contentCenterX,  contentCenterY;
    public static final Font listFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Font dialogFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    // ---- System settings ----
    public static boolean soundEnabled = false;
    public static boolean helpEnabled = true;

    public static boolean savedSoundEnabled = false;
    public static boolean savedHelpEnabled = true;

    // ---- Sketching ----
    public static int replayStep = 3;
    // Dot positions around the wheel image, as x/y pairs
    public static byte[] wheelDots = {5, 1, 6, 1, 7, 2, 8, 3, 9, 4, 9, 5, 9, 6, 8, 7, 7, 8, 6, 9, 5, 9, 4, 9, 3, 8, 2, 7, 1, 6, 1, 5,
            1, 4, 2, 3, 3, 2, 4, 1};
    public static int rightWheel;
    public static int leftWheel;

    // ---- Images ----
    public static final int IMAGE_IF = 0;
    public static final int IMAGE_CY = 1;
    public static final int IMAGE_CURSOR = 3;
    public static final int IMAGE_NOISE = 4;
    public static final int IMAGE_TITLE = 5;
    public static final int IMAGE_FRAME = 6;
    public static final int IMAGE_WHEEL = 7;
    public static final int IMAGE_CLOCK = 8;
    public static final int IMAGE_COPYRIGHT = 9;

    public static final int IMAGES = 10;
    private static final String IMAGE_FILES = "if.png\ncy.png\nlogo.png\ncursor.png\nnoise.png\ntitle.png\nframe.png\nwheel.png\nclock.png\ncopyright.png\n";
    public static final String[] imageNames = wrapText(IMAGE_FILES, null, 0, null);

    public static Image[] images = null;

    // Narrow and wide menu/shortcut labels
    public static final int[] labelsNarrow = {0, 1, 3, 6, 4, 5, 7, 8, 9, 10, 12, 13, 15, 16, 18, 19, 21, 23, 24, 26, 28, 29, 31, 31, 32, -1,
            33, 35};
    public static final int[] labelsWide = {0, 2, 3, 6, 4, 5, 7, 8, 9, 11, 12, 14, 15, 17, 18, 20, 22, 23, 25, 27, 28, 30, 31, 31, 32, -1,
            34, 36};
    // Each entry is {action, menu}
    public static final byte[][] menuItems = {{15, 98}, {21, 98}, {22, 98}, {17, 98}, {20, 98}, {5, 98}, {24, 22}, {27, 22}, {16, 99},
            {26, 99}, {19, 99}, {18, 99}, {21, 99}, {23, 99}, {4, 99}, {24, 23}};
    public static int menuIndex;
    public static boolean menuDirty;
    public static VectorFont itemLabel;
    public static int menuX,  menuY,  menuWidth,  menuHeight;
    public static int menuScroll = 0;
    public static int[] labelIds;

    // ---- Sketch replay ----
    public static final byte[] stepX = {-1, 0, 1, -1, 1, -1, 0, 1};
    public static final byte[] stepY = {-1, -1, -1, 0, 0, 1, 1, 1};
    public static byte[] strokeBuffer;
    public static int penX,  penY,  strokeLength,  lastDir,  lastRun;
    public static int currentRecordId = -1;
    public static boolean sketchDirty;
    public static VectorFont replayLabel = null;

    // ---- Info dialogs ----
    public static String[] infoLines = null;
    public static int scrollPos,  viewHeight,  scrollMin,  contentLength;

    // ---- Simple dialogs ----
    public static String[] dialogLines = null;
    public static short[] dialogSize = new short[2];
    public static long dialogExpire;
    public static int dialogType;

    // ---- Soft keys ----
    public static int softKeyState = -1;
    public static int[] softKeyActions = new int[2];
    public static int[] softKeyLabelIndex = null;
    // Soft key actions of each screen as bit masks
    public static final int[] screenKeyMask = {0, 32, 2080, 0, 0, 1, 1, 1028, 0, 0};

    // ---- Splash screens ----
    public static int splashStage;
    public static long splashStartTime;
    public static VectorFont hintLabel;
    public static VectorFont messageLabel;
    public static int boxWidth,  boxHeight;
    public static int boxX,  boxY,  boxW,  boxH;
    public static boolean hintShown,  autoAdvance;
    public static long hintTime = 0L;

    // ---- List panels ----
    public static int maxChars;
    public static String[] sketchNames;
    public static int[] sketchIds;
    public static int selectedIndex;
    public static int listScroll;
    public static String nameInput;
    public static int listHeight;
    public static int caretX = 0;
    public static int caretY = 0;

    // ---- Sound ----
    public static final int SOUND_INTRO = 0;
    public static final int SOUND_MENU = 1;
    public static final int SOUND_QUESTION = 2;
    public static final int SOUND_INFO = 3;
    public static final int SOUND_COUNT = 5;
    public static Sound[] sounds;
    private static final String SOUND_FILES = "intro\nmenu\nquestion\ninfo\npaint";
    public static final String[] soundNames = wrapText(SOUND_FILES, null, 0, null);
    public static int currentSound = -1;
    public static long lastSoundTime = 0L;

    // Copyright screen
    public static VectorFont copyrightLabel;

    public SketchCanvas() {
    }

    public static boolean updateCopyright() {
        if (!copyrightLabel.drawSteps(bufferGraphics, 8, true)) {
            Midlet.gameThread = null;
        }
        return true;
    }

    public final void paintCopyright() {
        graphics.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        drawHud();
    }

    public static void showCopyright() {
        drawBackground();
        String labelText = getString(58);
        copyrightLabel = new VectorFont(true);
        copyrightLabel.setText(labelText, (width - VectorFont.stringWidth(labelText)) / 2 - 1, 20 + contentCenterY + 2, 0);
    }

    public static void stopSound(int soundIndex) {
        if (soundIndex < 0) {
            return;
        }
        try {
            sounds[soundIndex].stop();
        } catch (Exception e) {
        }
        currentSound = -1;
    }

    public static void stopCurrentSound() {
        stopSound(currentSound);
    }

    public static void playSound(int soundIndex) {
        if (soundIndex == SOUND_MENU) {
            soundIndex = SOUND_INTRO;
        }
        if (!soundEnabled) {
            return;
        }
        if (soundIndex != SOUND_INTRO && (screen == SCREEN_SPLASH_STAGE || screen == SCREEN_SPLASH_LOGO)) {
            return;
        }
        try {
            stopCurrentSound();
            stopSound(soundIndex);
            if (sounds[soundIndex] != null) {
                if (System.currentTimeMillis() - lastSoundTime > 150) {
                    lastSoundTime = System.currentTimeMillis();
                    if (!hidden) {
                        sounds[soundIndex].play(1);
                    }
                }
            }
            currentSound = soundIndex;
        } catch (Exception e) {
        }
    }

    public final void loadSounds() {
        int format = Sound.FORMAT_TONE;
        try {
            sounds = new Sound[SOUND_COUNT];
            for (int i = 0; i < SOUND_COUNT; i++) {
                format = Sound.FORMAT_TONE;
                byte[] bytes = readResource("/snd_" + soundNames[i] + ".ott");
                if (bytes == null) {
                    bytes = readResource("/snd_" + soundNames[i] + ".wav");
                    format = Sound.FORMAT_WAV;
                }
                if (bytes == null) {
                    continue;
                }
                try {
                    sounds[i] = new Sound(bytes, format);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
    }

    public static void drawScrollbar(Graphics graphics, int x, int y, int height, int position, int length) {
        if (length < height) {
            return;
        }
        graphics.setClip(x - 2, y, 2, height);
        graphics.translate(x - 2, y);
        graphics.setColor(10526880);
        graphics.fillRect(0, 0, 2, height);
        graphics.setColor(0);
        int size = height * height / length + 1;
        graphics.fillRect(0, Math.min(Math.max(position, 0) * height / length, height - size), 2, size);
        graphics.translate(-(x - 2), -y);
        resetClip(graphics);
    }

    public static void handleSketchListKey(int key) {
        if (key == 2) {
            setScreen(SCREEN_MAIN_MENU);
        } else if (screen == SCREEN_SAVE_SKETCH) {
            if (key == 12 && nameInput == null) {
                nameInput = (sketchIds[selectedIndex] >= 0) ? sketchNames[selectedIndex] : "";
                pendingKey = -1;
                listDirty = true;
            }
            if (key == 14) {
                backspaceName();
            }
            if (key == 1) {
                nameInput = null;
            }
            if (key == 9) {
                commitPendingLetter();
                boolean duplicate = false;
                String newName = nameInput.toUpperCase();
                for (int i = 0; i < sketchNames.length; i++) {
                    if (i != selectedIndex && sketchIds[i] >= 0 && sketchNames[i].toUpperCase().compareTo(newName) == 0) {
                        duplicate = true;
                    }
                }

                if (duplicate) {
                    alert(getString(53));
                } else {
                    sketchNames[selectedIndex] = nameInput;
                    if (saveSketch(nameInput, sketchIds[selectedIndex])) {
                        nameInput = null;
                        listDirty = true;
                        alert(getString(47) + sketchNames[selectedIndex] + getString(48));
                        commitStroke();
                        setScreen(SCREEN_DRAW_SKETCH);
                    } else {
                        alert(getString(51));
                    }
                    nameInput = null;
                }
            }
            updateKeyMask();
        } else {
            if (key == 10) {
                newSketch(sketchIds[selectedIndex]);
                setScreen(SCREEN_DRAW_SKETCH);
            }
        }
    }

    public static void deleteSketch() {
        RecordStore store = null;
        boolean success = false;
        String sketchName = null;
        try {
            store = RecordStore.openRecordStore("sketches", false);
            store.deleteRecord(sketchIds[selectedIndex]);
            sketchName = sketchNames[selectedIndex];
            success = true;
        } catch (Exception e) {
        }
        closeStore(store);
        dialogLines = null;
        if (success) {
            int newSize = sketchNames.length - 1;
            String[] oldNames = sketchNames;
            int[] oldIds = sketchIds;
            sketchIds = new int[newSize];
            sketchNames = new String[newSize];
            System.arraycopy(oldNames, 0, sketchNames, 0, selectedIndex);
            System.arraycopy(oldNames, selectedIndex + 1, sketchNames, selectedIndex, newSize - selectedIndex);
            System.arraycopy(oldIds, 0, sketchIds, 0, selectedIndex);
            System.arraycopy(oldIds, selectedIndex + 1, sketchIds, selectedIndex, newSize - selectedIndex);
            addNewSketchSlot();
            listDirty = true;
            keyAction = -1;
            updateSketchList();
            requestRepaint();
            alert(getString(49) + sketchName + getString(50));
            if (sketchNames == null || sketchNames.length == 0) {
                setScreen(SCREEN_MAIN_MENU);
            }
        }
    }

    public static boolean backspaceName() {
        if (nameInput != null) {
            if (pendingKey >= 0) {
                pendingKey = -1;
                turnWheels(-1, 0);
                return true;
            } else if (nameInput.length() > 0) {
                nameInput = nameInput.substring(0, nameInput.length() - 1);
                turnWheels(-1, 0);
                return true;
            }
        }
        return false;
    }

    public static boolean updateSketchList() {
        titleLabel.draw(bufferGraphics, 2);
        if (sketchNames == null) {
            return false;
        }
        boolean changed = false;
        if (nameInput == null) {
            int oldIndex = selectedIndex;
            if (keyAction == 1) {
                selectedIndex -= repeatCount;
            }
            if (keyAction == 6) {
                selectedIndex += repeatCount;
            }
            if (keyAction == 3) {
                selectedIndex = 0;
            }
            if (keyAction == 4) {
                selectedIndex = sketchNames.length - 1;
            }
            if (keyAction == 8 && sketchIds[selectedIndex] >= 0 && confirm(getString(44))) {
                deleteSketch();
                oldIndex = -1;
            }
            selectedIndex = Math.max(0, Math.min(selectedIndex, sketchNames.length - 1));
            turnWheels(0, selectedIndex - oldIndex);
            changed = oldIndex != selectedIndex;
        } else {
            if (repeatCount > 0) {
                int newKey = -1;
                if (keyAction == 3 || keyAction == 8) {
                    backspaceName();
                    changed = true;
                } else {
                    // Digit keys and the star and hash keys pick a letter group
                    if (keyAction >= KEY_NUM0 && keyAction <= KEY_NUM9) {
                        newKey = keyAction - KEY_NUM0;
                    } else {
                        if (keyAction == KEY_STAR) {
                            newKey = 10;
                        } else if (keyAction == KEY_POUND) {
                            newKey = 11;
                        }
                    }
                }
                if (newKey >= 0) {
                    if (newKey == pendingKey) {
                        letterIndex++;
                        if (letterIndex >= keypadLetters[newKey].length()) {
                            letterIndex = 0;
                        }
                    } else if (nameInput.length() < maxChars - (pendingKey >= 0 ? 1 : 0)) {
                        commitPendingLetter();
                        pendingKey = newKey;
                        letterIndex = 0;
                        turnWheels(1, 0);
                    }
                    updateKeyMask();
                    changed = true;
                }
            } else if (idleTime > 1000) {
                commitPendingLetter();
            }
        }
        if (changed) {
            updateKeyMask();
            listDirty = changed;
            return true;
        }
        return false;
    }

    public static String[] keypadLetters;
    public static int pendingKey;
    public static int letterIndex;
    public static boolean listDirty;

    public static void commitPendingLetter() {
        if (pendingKey >= 0) {
            nameInput += keypadLetters[pendingKey].charAt(letterIndex);
            pendingKey = -1;
        }
    }

    public final void paintSketchList() {
        if (listDirty) {
            listDirty = false;
            fillTiles(bufferGraphics, 7, 52, contentWidth, listHeight);
            int targetScroll = 14 * selectedIndex;
            if (14 * sketchNames.length - listScroll < listHeight - 1) {
                listScroll = 14 * sketchNames.length - listHeight;
                listScroll = Math.max(listScroll, 0);
            }
            listScroll = Math.min(listScroll, targetScroll);
            listScroll = Math.max(listScroll, targetScroll + 14 - listHeight + 1);

            int itemX = 8;
            int itemY = 52 - listScroll;
            int itemHeight = 14;
            if (sketchNames != null) {
                bufferGraphics.setClip(7, 52, contentWidth, listHeight);
                for (int i = 0; i < sketchNames.length; i++) {
                    if (itemY >= 52 - itemHeight) {
                        if (itemY >= 52 + listHeight) {
                            break;
                        }
                        bufferGraphics.setColor(9474192);
                        VectorFont.drawString(bufferGraphics, sketchNames[i], itemX + 1, itemY + 10, Graphics.TOP | Graphics.LEFT);
                        if (i == selectedIndex) {
                            bufferGraphics.setColor(0);
                            VectorFont.drawString(bufferGraphics, sketchNames[i], itemX, itemY + 10 - 1, Graphics.TOP | Graphics.LEFT);
                            bufferGraphics.setColor(0);
                            int underlineY = itemY + 13;
                            bufferGraphics.drawLine(itemX, underlineY, itemX + VectorFont.stringWidth(sketchNames[i]) + 4, underlineY);

                            // Caret
                            caretX = itemX + 1;
                            caretY = itemY;
                        }
                    }
                    itemY += 14;
                }
                resetClip(bufferGraphics);
            }
            if (sketchNames != null) {
                drawScrollbar(bufferGraphics, 7 + contentWidth, 52, listHeight, listScroll, 14 * sketchNames.length);
            }
        }

        graphics.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (nameInput != null) {

            // Name editor box
            graphics.setColor(16777215);
            graphics.fillRect(caretX - 2, caretY - 1, contentWidth - 4, 15);
            graphics.setColor(8421504);
            graphics.drawRect(caretX - 2, caretY - 1, contentWidth - 4, 15);

            String previewName = nameInput;
            if (pendingKey >= 0) {
                previewName += keypadLetters[pendingKey].charAt(letterIndex);
            }
            graphics.setColor(255);
            VectorFont.drawString(graphics, nameInput, caretX - 1, caretY + 10 - 1, Graphics.TOP | Graphics.LEFT);

            // Draw caret
            graphics.setColor(0);
            if (pendingKey >= 0) {
                int charX = caretX + VectorFont.stringWidth(nameInput);
                String currentChar = keypadLetters[pendingKey].substring(letterIndex, letterIndex + 1);
                graphics.fillRect(charX, caretY, VectorFont.stringWidth(currentChar) + 1, 14);
                graphics.setColor(16777215);
                VectorFont.drawString(graphics, currentChar, charX - 1, caretY + 10 - 1, Graphics.TOP | Graphics.LEFT);
            } else if (idleTime % 1000 < 500) {
                graphics.fillRect(caretX + VectorFont.stringWidth(nameInput) + 1, caretY, 2, 14);
            }
        }
        drawHud();
    }

    public static int countSketches() {
        int count = 0;
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("sketches", false);
            count = store.getNumRecords();
        } catch (Exception e) {
        }
        closeStore(store);
        dialogLines = null;
        return count;
    }

    public static void writeSampleSketches() {
        deleteStore("settings");
        deleteStore("sketches");
        int counter = VectorFont.runLength(21);
        if (counter == 0) {
            return;
        }
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("sketches", true);
            for (int i = 0; i < counter; i++) {
                int id = 21 + i - VectorFont.firstChar;
                byte[] sketch = (id >= 0 && id < VectorFont.glyphs.length) ? VectorFont.glyphs[id] : null;
                byte[] name = (getString(59) + " " + ((i < 9) ? " " : "") + (i + 1)).getBytes();
                byte[] record = new byte[1 + name.length + sketch.length];
                record[0] = (byte) name.length;
                System.arraycopy(name, 0, record, 1, name.length);
                System.arraycopy(sketch, 0, record, 1 + name.length, sketch.length);

                int recordLength = record.length;
                for (int pos = 1 + name.length; pos < recordLength; pos++) {
                    record[pos] |= 128;

                    // Sample byte: bits 4-6 direction, low nibble run length; runs of zero are dropped
                    boolean hasMotion = (record[pos] & 128) != 0;
                    int motion = (record[pos] & 0x0f);
                    int length = (record[pos] & 0x70) >> 4;
                    if (hasMotion && motion != 0) {
                        record[pos] = (byte) ((length << 5) | (motion - 1));
                    } else {
                        System.arraycopy(record, pos + 1, record, pos, recordLength - pos - 1);
                        recordLength--;
                        pos--;
                    }
                }
                store.addRecord(record, 0, recordLength);
            }
        } catch (Exception e) {
        }
        closeStore(store);
        saveSettings(true);
    }

    public static void sortSketches() {
        for (int firstIndex = 0; firstIndex < sketchNames.length - 1; firstIndex++) {
            int minIndex = firstIndex;
            for (int index = firstIndex + 1; index < sketchNames.length && sketchIds[index] >= 0; index++) {
                if (sketchNames[minIndex].toUpperCase().compareTo(sketchNames[index].toUpperCase()) > 0) {
                    minIndex = index;
                }
            }
            if (minIndex != firstIndex) {
                int tempId = sketchIds[firstIndex];
                sketchIds[firstIndex] = sketchIds[minIndex];
                sketchIds[minIndex] = tempId;

                String tempName = sketchNames[firstIndex];
                sketchNames[firstIndex] = sketchNames[minIndex];
                sketchNames[minIndex] = tempName;
            }
        }
    }

    public static boolean addNewSketchSlot() {
        if (screen == SCREEN_SAVE_SKETCH && sketchIds != null && sketchIds.length < 11) {
            int oldSize = sketchIds.length;
            if (oldSize == 0 || sketchIds[oldSize - 1] != -1) {
                int[] oldIds = sketchIds;
                sketchIds = new int[oldSize + 1];
                System.arraycopy(oldIds, 0, sketchIds, 0, oldSize);

                String[] oldNames = sketchNames;
                sketchNames = new String[oldSize + 1];
                System.arraycopy(oldNames, 0, sketchNames, 0, oldSize);

                sketchIds[oldSize] = -1;
                sketchNames[oldSize] = getString(60);
                return true;
            }
        }
        return false;
    }

    public static void loadSketchList() {
        maxChars = Math.min(15, (contentWidth - 7) / VectorFont.stringWidth("@"));
        listHeight = contentHeight - 32;
        nameInput = null;
        selectedIndex = 0;
        sketchNames = null;
        sketchIds = null;
        RecordStore store = null;
        Vector ids = new Vector();
        Vector names = new Vector();
        try {
            store = RecordStore.openRecordStore("sketches", false);
            RecordEnumeration enumeration = store.enumerateRecords(null, null, false);
            for (int i = 0; i < enumeration.numRecords(); i++) {
                int id = enumeration.nextRecordId();
                byte[] sketch = store.getRecord(id);
                ids.addElement(new Integer(id));
                names.addElement(new String(sketch, 1, sketch[0]));
            }
        } catch (Exception e) {
        }
        closeStore(store);
        dialogLines = null;

        // Convert to arrays
        sketchIds = new int[ids.size()];
        sketchNames = new String[names.size()];
        for (int i = 0; i < ids.size(); i++) {
            sketchIds[i] = ((Integer) ids.elementAt(i)).intValue();
            sketchNames[i] = (String) names.elementAt(i);
        }
        sortSketches();

        // Add slot for untitled sketch
        if (addNewSketchSlot()) {
            selectedIndex = sketchIds.length - 1;
        }

        // Select the current sketch
        if (screen == SCREEN_SAVE_SKETCH) {
            for (int i = 0; i < sketchIds.length; i++) {
                if (currentRecordId >= 0 && sketchIds[i] == currentRecordId) {
                    selectedIndex = i;
                }
            }
        }
        keypadLetters = wrapText(" 0\n.,-_'@:!?/1\nabcABC2\ndefDEF3\nghiGHI4\njklJKL5\nmnoMNO6\npqrsPQRS7\ntuvTUV8\nwxyzWXYZ9\n*+\n#", null, 0, null);
        pendingKey = -1;
        letterIndex = 0;
        listDirty = true;
        drawBackground();
        setTitle();
    }

    // ---- Wheels in the bottom corners ----
    public static void drawWheels(Graphics graphics, int left, int top, int width, int height) {
        Image wheel = getImage(IMAGE_WHEEL);
        int wheelY = top + height - 18 + (18 - wheel.getHeight()) / 2 + 1;
        for (int side = 0; side < 2; side++) {
            int wheelX = left + (side == 0 ? 3 : width - 3 - wheel.getWidth()) + 1;
            int offset = (side == 0) ? leftWheel : rightWheel;
            graphics.drawImage(wheel, wheelX, wheelY, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(4210752);
            graphics.fillRect(wheelX + wheelDots[offset * 2], wheelY + wheelDots[offset * 2 + 1], 2, 2);
        }
    }

    public static void drawHud() {
        drawWheels(graphics, 0, 0, width, height);
    }

    public static void turnWheels(int deltaX, int deltaY) {
        rightWheel = (rightWheel + 1310720 + deltaX) % 20;
        leftWheel = (leftWheel + 1310720 + deltaY) % 20;
    }

    // Splash screens
    public final void paintSplashLogo() {
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, width, height);
        graphics.drawImage(getImage(IMAGE_CLOCK), centerX, centerY, Graphics.VCENTER | Graphics.HCENTER);
    }

    public static boolean updateSplash() {
        boolean hold = false;
        if (messageLabel != null) {
            if (messageLabel.drawSteps(bufferGraphics, 3, false)) {
                hold = true;
            } else {
                messageLabel = null;
            }
        }
        if (hintLabel != null) {
            if (hintLabel.drawSteps(bufferGraphics, 4, true)) {
                hold = true;
                hintTime = System.currentTimeMillis();
            } else if (!hintShown) {
                if (System.currentTimeMillis() > hintTime + 200) {
                    hintShown = true;
                    fillTiles(bufferGraphics, boxX + 7, boxY + 20, boxW - 14, boxH - 38);
                    char randomChar = (char) (21 + (random.nextInt() & 0xFFFF) % VectorFont.runLength(21));
                    int hintY = boxY + 20 + (boxHeight - 38) / 2;
                    hintLabel = new VectorFont("" + randomChar, boxX + boxWidth / 2, hintY, 0);
                }
            } else {
                hintLabel = null;
            }
        }

        // Advance after four seconds without animation
        if (hold) {
            splashStartTime = System.currentTimeMillis();
        } else {
            if (System.currentTimeMillis() > splashStartTime + 4000) {
                autoAdvance = true;
            }
        }

        // Advance to next splash stage
        if (autoAdvance) {
            setSplashStage(splashStage + 1);
        }
        return true;
    }

    public final void paintSplashStage() {
        graphics.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (splashStage == 3) {
            drawWheels(graphics, boxX, boxY, boxW, boxH);
        }
    }

    public static void setSplashStage(int newStage) {
        splashStage = newStage;
        splashStartTime = System.currentTimeMillis();
        messageLabel = null;
        hintLabel = null;
        autoAdvance = false;
        boxWidth = 101;
        boxHeight = 88;
        int screenHeight = height - 14;
        int centerY = screenHeight / 2;
        int[] logoSize = VectorFont.glyphSize(1);

        boolean tooLarge = boxHeight + logoSize[1] + 10 > screenHeight;
        resetClip(bufferGraphics);
        bufferGraphics.setColor(16777215);
        bufferGraphics.fillRect(0, 0, width, height);
        if (splashStage == 0) {

            bufferGraphics.drawImage(getImage(IMAGE_IF), centerX, centerY, Graphics.VCENTER | Graphics.HCENTER);

        } else if (splashStage == 1) {
            if (getImage(IMAGE_CY) == null) {
                setSplashStage(2);
            } else {

                bufferGraphics.drawImage(getImage(IMAGE_CY), centerX, centerY, Graphics.VCENTER | Graphics.HCENTER);

            }
        } else if (splashStage == 2) {
            images = null;
            if (!tooLarge) {
                setSplashStage(3);
            } else {
                if (getImage(IMAGE_COPYRIGHT) != null) {

                    bufferGraphics.drawImage(getImage(IMAGE_COPYRIGHT), centerX, centerY, Graphics.VCENTER | Graphics.HCENTER);

                } else {
                    messageLabel = new VectorFont("\u0001", (width - VectorFont.stringWidth("\u0001")) / 2, centerY - logoSize[1] / 2 + 3, 0);
                    messageLabel.drawSteps(bufferGraphics, 10000, false);
                }
            }
            drawSoftKeys(bufferGraphics);
        } else if (splashStage == 3) {
            messageLabel = null;
            hintShown = false;
            boxW = boxWidth;
            boxH = boxHeight;
            boxX = (width - boxW) / 2;
            boxY = (screenHeight - (boxH + (tooLarge ? 10 : logoSize[1]))) / 2;
            String titleText = tooLarge ? "\0" : "\u0001";
            fillTiles(bufferGraphics, boxX + 7, boxY + 20, boxW - 14, boxH - 38);
            drawFrame(bufferGraphics, boxX, boxY, boxW, boxH);
            bufferGraphics.drawImage(getImage(IMAGE_TITLE), centerX - 1, boxY + 9, Graphics.VCENTER | Graphics.HCENTER);

            int titlePos = (width - VectorFont.measureString(titleText)) / 2;
            messageLabel = new VectorFont(titleText, titlePos - 1, boxY + boxH + 6, 0);
            hintLabel = new VectorFont("\u000b", boxX + boxWidth / 2 + 1, boxY + boxHeight / 2 + 8, 0);
            playSound(SOUND_INTRO);
            drawSoftKeys(bufferGraphics);
        } else {
            stopSound(SOUND_INTRO);
            selectMenuByCode(98, true);
        }
    }

    public static VectorFont titleLabel = null;

    public void commandAction(Command command, Displayable displayable) {
    }

    public static void drawSoftKeys(Graphics graphics) {
        if (graphics == null || strings == null) {
            return;
        }
        boolean fullScreen = screen == SCREEN_SPLASH_STAGE;
        if (softKeyLabelIndex == null) {
            int maxWidth = centerX - getImage(IMAGE_WHEEL).getHeight() - 5;
            softKeyLabelIndex = labelsNarrow;
            for (int i = 0; i < 15; i++) {
                if (VectorFont.stringWidth(getString(labelsNarrow[i])) > maxWidth) {
                    softKeyLabelIndex = labelsWide;
                    break;
                }
            }
        }
        resetClip(graphics);
        boolean onMainBuffer = graphics != SketchCanvas.graphics;

        // Soft key bar background
        if (onMainBuffer) {
            if (!fullScreen) {
                Image frame = getImage(IMAGE_FRAME);
                int tileWidth = frame.getWidth() - 14;
                int tileHeight = frame.getHeight() - 38;
                for (int x = 7; x < width - 14; x += tileWidth) {
                    graphics.setClip(x, 0, tileWidth, 500);
                    drawImageRegion(graphics, frame, x, height, 7, 20 + tileHeight, tileWidth, 18, Graphics.BOTTOM | Graphics.LEFT);
                }
            } else {
                graphics.setColor(16777215);
                graphics.fillRect(0, height - 15, width, 15);
            }
        }

        // Text labels
        resetClip(graphics);
        int margin = (fullScreen) ? 3 : getImage(IMAGE_WHEEL).getHeight() + 5;
        for (int side = 0; side < 2; side++) {
            if (softKeyActions[side] >= 0) {
                String label = getString(softKeyLabelIndex[softKeyActions[side]]);
                int textWidth = VectorFont.stringWidth(label);
                int x = (side == 0 ? margin : width - textWidth - margin) - 1;
                int y = height - 18 + 2;
                if (fullScreen) {
                    y = height - 14;
                }
                if (!fullScreen) {
                    graphics.setColor(7864320);
                    VectorFont.drawString(graphics, label, x + 1, y + 10 + 1, Graphics.TOP | Graphics.LEFT);
                }
                graphics.setColor(fullScreen ? 10422020 : 13684944);
                VectorFont.drawString(graphics, label, x, y + 10, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    public static void setKeyMask(int softKeyMask) {
        if (softKeyMask == softKeyState) {
            return;
        }
        softKeyState = softKeyMask;
        for (int side = 0; side < 2; side++) {
            // Actions that may sit on the left and on the right soft key
            int knownMask = (side == 0) ? 7881 : 57654;
            int mask = softKeyState & knownMask;
            int keyIndex = -1;
            for (int i = 0; i < 32; i++) {
                if ((mask & (1 << i)) != 0) {
                    keyIndex = i;
                    break;
                }
            }
            softKeyActions[side] = keyIndex;
        }

        // Redraw button labels
        drawSoftKeys(bufferGraphics);
    }

    public static void updateKeyMask() {
        int mask = 0;
        if (dialogLines != null) {
            mask = dialogType;
        } else if (screen == SCREEN_DRAW_SKETCH) {
            if (replayLabel != null) {
                mask = 2048;
            } else if (hasStroke()) {
                mask = 8256;
            } else {
                mask = 64;
            }
        } else if (screen == SCREEN_MAIN_MENU) {
            if (menuCodeAt(menuIndex) == 98) {
                mask = 40;
            } else {
                mask = 12;
            }
        } else if (screen == SCREEN_SAVE_SKETCH) {
            if (nameInput == null) {
                mask = 4100;
            } else if (nameInput.length() > 0 || pendingKey >= 0) {
                mask = 16896;
            } else {
                mask = 2;
            }
        } else {
            mask = screenKeyMask[screen];
        }
        setKeyMask(mask);
    }

    // Dialogs
    public static int dialogResult;

    public static boolean updateDialog() {
        if (dialogExpire == -1) {
            return false;
        }
        if (System.currentTimeMillis() > dialogExpire) {
            dismissDialog(0);
        }
        return true;
    }

    public static void dismissDialog(int result) {
        dialogResult = result;
        dialogLines = null;
        requestRepaint();
        updateKeyMask();
    }

    public final void paintDialog() {
        if (dialogLines == null) {
            return;
        }
        int dialogWidth = dialogSize[0] + 10;
        int dialogHeight = dialogSize[1] + 10;
        int dialogX = (width - dialogWidth) / 2;
        int dialogY = (height - dialogHeight) / 2;
        graphics.setColor(9569539);
        graphics.drawRect(dialogX, dialogY, dialogWidth, dialogHeight);
        graphics.setColor(13972013);
        graphics.drawRect(dialogX, dialogY, dialogWidth - 1, dialogHeight - 1);
        graphics.setColor(11013644);
        graphics.fillRect(dialogX + 1, dialogY + 1, dialogWidth - 1, dialogHeight - 1);
        int textY = dialogY + 5;
        graphics.setFont(dialogFont);
        graphics.setColor(16777215);
        int lineHeight = dialogFont.getHeight() + 1;
        for (int i = 0; i < dialogLines.length; i++) {
            graphics.drawString(dialogLines[i], centerX, textY, Graphics.TOP | Graphics.HCENTER);
            textY += lineHeight;
        }
    }

    public static void showDialog(String text, int action) {
        dialogType = action;
        int dialogWidth = Math.max(width * 60 / 100, 90);
        dialogLines = wrapText(text, dialogFont, dialogWidth, dialogSize);
        dialogSize[1] += dialogLines.length;
        dialogExpire = action == 1 ? System.currentTimeMillis() + 3000 : -1;
        updateKeyMask();
        requestRepaint();
    }

    public static int showDialogWait(String label, int action, int soundIndex) {
        showDialog(label, action);
        if (soundIndex >= 0) {
            playSound(soundIndex);
        }
        return runEventLoop();
    }

    public static boolean confirm(String label) {
        return showDialogWait(label, 384, SOUND_QUESTION) == 7;
    }

    public static void alert(String label) {
        showDialogWait(label, 1, SOUND_INFO);
    }

    public static boolean updateInfoScroll(boolean update) {
        if (update) {
            titleLabel.draw(bufferGraphics, 2);
        }
        if (contentLength > viewHeight) {
            int pos = scrollPos;
            if (keyAction == 1) {
                scrollPos -= (2 * repeatCount);
            }
            if (keyAction == 6) {
                scrollPos += (2 * repeatCount);
            }
            if (keyAction == 3) {
                scrollPos = scrollMin;
            }
            if (keyAction == 4) {
                scrollPos = 1000000;
            }
            if (keyAction < 0 && screen == SCREEN_ABOUT) {
                scrollPos++;
            }
            int lineHeight = listFont.getHeight() + 1;
            scrollPos = Math.max(scrollMin, Math.min(scrollPos, infoLines.length * lineHeight - viewHeight));
            int delta = scrollPos - pos;
            if (delta > 0 && delta < 2) {
                delta = 2;
            }
            turnWheels(0, delta / 2);
            return scrollPos != pos;
        }
        return false;
    }

    public static void paintInfo() {
        if (infoLines == null) {
            return;
        }
        int textX = 7 + contentCenterX - 1;
        int textY = 52 - scrollPos;
        Graphics graphics = SketchCanvas.graphics;
        graphics.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (graphics != null) {
            graphics.setColor(10422020);
            graphics.setFont(listFont);
            graphics.setClip(7, 52, contentWidth, viewHeight);
            int lineHeight = listFont.getHeight() + 1;
            for (int i = 0; i < infoLines.length && textY < 52 + viewHeight; i++) {
                if (textY > 52 - lineHeight) {
                    graphics.drawString(infoLines[i], textX, textY, Graphics.TOP | Graphics.HCENTER);
                }
                textY += lineHeight;
            }
            resetClip(graphics);
            drawScrollbar(graphics, 7 + contentWidth, 52, viewHeight, scrollPos, contentLength);
        }
        drawHud();
    }

    public static void showInfo(String text) {
        viewHeight = contentHeight - 32;
        infoLines = null;
        showDialog(getString(57), 0);
        infoLines = wrapText(text, listFont, contentWidth - 4, null);
        int lineHeight = listFont.getHeight() + 1;
        contentLength = infoLines.length * lineHeight;
        dialogLines = null;
        if (contentLength <= viewHeight) {
            scrollPos = scrollMin = (-viewHeight + contentLength) / 2;
        } else {
            scrollPos = scrollMin = (screen == SCREEN_ABOUT) ? (-viewHeight / 2) : 0;
        }
        drawBackground();
        setTitle();
    }

    public static void handleSketchKey(int key) {
        if (key == 6) {
            selectMenuByCode(99, true);
        }
        if (key == 11) {
            touch();
            commitStroke();
        }
        if (key == 13) {
            startReplay();
        }
    }

    public static boolean updateSketch() {
        boolean redrawPenTip = false;
        if (replayLabel == null) {
            for (int i = 0; i < repeatCount; i++) {
                if (keyAction >= 0 && keyAction <= 7) {
                    if (moveDrawCursor()) {
                        bufferGraphics.setColor(0);
                        bufferGraphics.drawLine(penX, penY, penX, penY);
                        redrawPenTip = true;
                        updateKeyMask();
                    }
                } else if (keyAction == 8) {
                    lastDir = -1;
                    if (lastRun > 0) {
                        lastRun = 0;
                        commitStroke();
                        redrawPenTip = true;
                        sketchDirty = true;
                    } else if (strokeLength > 0) {
                        strokeLength--;
                        commitStroke();
                        redrawPenTip = true;
                        sketchDirty = true;
                    }
                }
            }
            return redrawPenTip;
        }
        boolean running = replayLabel.draw(bufferGraphics, replayStep);
        penX = replayLabel.posX;
        penY = replayLabel.posY;
        if (!running) {
            replayLabel = null;
            updateKeyMask();
        }

        // Left and right change the step passed to the replay
        if (keyAction == 3 && replayStep > 1) {
            replayStep--;
        }
        if (keyAction == 4 && replayStep < 10) {
            replayStep++;
        }

        return redrawPenTip;
    }

    public static void commitStroke() {
        clearCanvas();
        penX = 7 + contentCenterX;
        penY = 20 + contentCenterY;
        bufferGraphics.setColor(0);
        for (int i = 0; i <= strokeLength; i++) {
            int nextRun = 0;
            int nextDir = -1;
            if (i < strokeLength) {
                nextDir = (strokeBuffer[i] >> 5) & 0x07;

                nextRun = (strokeBuffer[i] & 0x1f) + 1;
            } else {
                nextDir = lastDir;
                nextRun = lastRun;
            }
            if (nextDir < 0) {
                break;
            }
            int oldX = penX;
            int oldY = penY;
            penX += stepX[nextDir] * nextRun;
            penY += stepY[nextDir] * nextRun;
            bufferGraphics.drawLine(oldX, oldY, penX, penY);
        }
        replayLabel = null;
        updateKeyMask();
    }

    public static boolean hasStroke() {
        return strokeLength != 0 || lastRun != 0;
    }

    public static boolean moveDrawCursor() {
        if (strokeLength >= strokeBuffer.length) {
            alert(getString(56));
            return false;
        }
        int nextX = penX + stepX[keyAction];
        int nextY = penY + stepY[keyAction];
        if (nextX >= 7 && nextX < 7 + contentWidth && nextY >= 20 && nextY < 20 + contentHeight) {
            turnWheels(stepX[keyAction], stepY[keyAction]);
            if (keyAction != lastDir || lastRun == 32) {
                flushRun();
            }
            lastDir = keyAction;
            lastRun++;
            penX = nextX;
            penY = nextY;
            sketchDirty = true;
            return true;
        }
        return false;
    }

    public static void flushRun() {
        if (strokeLength < strokeBuffer.length && lastDir >= 0) {

            // Pack the direction (3 bits) and the run length minus one (5 bits)
            byte run = (byte) ((lastDir << 5) | (lastRun - 1));

            // Append run to compressed data
            strokeBuffer[strokeLength++] = run;
        }
        lastRun = 0;
        lastDir = -1;
    }

    public static void paintPen() {
        graphics.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (replayLabel != null || (idleTime % 1000) < 500) {
            graphics.drawImage(getImage(IMAGE_CURSOR), penX, penY, Graphics.VCENTER | Graphics.HCENTER);
        }
        drawHud();
    }

    public static boolean saveSketch(String name, int id) {
        boolean success = false;
        flushRun();
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("sketches", true);

            // Sketch name is a byte string preceded by its length in the first byte
            // The following bytes encode the compressed sketch drawing
            byte[] nameBytes = name.getBytes();
            byte[] record = new byte[1 + nameBytes.length + strokeLength];
            record[0] = (byte) nameBytes.length;
            System.arraycopy(nameBytes, 0, record, 1, nameBytes.length);
            System.arraycopy(strokeBuffer, 0, record, 1 + nameBytes.length, strokeLength);
            if (id >= 0) {
                store.setRecord(id, record, 0, record.length);
            } else {
                id = store.addRecord(record, 0, record.length);
            }
            sketchDirty = false;
            currentRecordId = id;
            success = true;
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        closeStore(store);
        dialogLines = null;
        return success;
    }

    public static boolean loadSketch(int id) {
        boolean success = false;

        // Read drawing from store
        if (id >= 0) {
            RecordStore store = null;
            try {
                store = RecordStore.openRecordStore("sketches", false);
                byte[] record = store.getRecord(id);

                // Skip name in front of sketch drawing
                int index = record[0] + 1;

                // Copy the drawing into the stroke buffer
                strokeLength = Math.min(record.length - index, 1000);
                System.arraycopy(record, index, strokeBuffer, 0, strokeLength);
                sketchDirty = false;
                currentRecordId = id;
                success = true;
            } catch (Exception e) {
            }
            closeStore(store);
            dialogLines = null;
        }
        return success;
    }

    public static void startReplay() {
        drawBackground();
        flushRun();
        replayLabel = new VectorFont(false);
        replayLabel.setStroke(strokeBuffer, strokeLength, 7 + contentCenterX, 20 + contentCenterY, 0);
        updateKeyMask();
    }

    public static void newSketch(int id) {
        currentRecordId = -1;
        penX = 7 + contentCenterX;
        penY = 20 + contentCenterY;
        strokeBuffer = new byte[1000];
        strokeLength = 0;
        lastDir = -1;
        lastRun = 0;
        sketchDirty = false;
        replayLabel = null;
        loadSketch(id);
        startReplay();
    }

    public static void handleMenuAction(int action) {
        switch (action) {
            case 2:
                if (!selectBackMenu(true)) {
                    handleMenuAction(16);
                }
                break;
            case 3:
                if (!selectMenuByCode(menuItems[menuIndex][0], true)) {
                    handleMenuAction(menuItems[menuIndex][0]);
                }
                break;
            case 4:
                if (sketchDirty && hasStroke()) {
                    if (confirm(getString(45))) {
                        selectMenuByCode(98, true);
                    }
                } else {
                    selectMenuByCode(98, true);
                }
                break;
            case 5:
                if (confirm(getString(42))) {
                    setScreen(SCREEN_COPYRIGHT);
                }
                break;
            case 15:
                newSketch(-1);
                setScreen(SCREEN_DRAW_SKETCH);
                break;
            case 16:
                commitStroke();
                setScreen(SCREEN_DRAW_SKETCH);
                break;
            case 17:
                setScreen(SCREEN_HELP);
                break;
            case 18:
                if (sketchDirty) {
                    if (confirm(getString(43))) {
                        newSketch(-1);
                        setScreen(SCREEN_DRAW_SKETCH);
                    }
                } else {
                    newSketch(-1);
                    setScreen(SCREEN_DRAW_SKETCH);
                }
                break;
            case 19:
                setScreen(SCREEN_SAVE_SKETCH);
                break;
            case 20:
                setScreen(SCREEN_ABOUT);
                break;
            case 21:
                if (countSketches() == 0) {
                    alert(getString(52));
                } else {
                    if (menuCodeAt(menuIndex) == 99) {
                        if (sketchDirty && hasStroke()) {
                            if (confirm(getString(46))) {
                                setScreen(SCREEN_OPEN_SKETCH);
                            }
                        } else {
                            setScreen(SCREEN_OPEN_SKETCH);
                        }
                    } else {
                        setScreen(SCREEN_OPEN_SKETCH);
                    }
                }
                break;
            case 24:
                soundEnabled = !soundEnabled;
                menuDirty = true;
                if (soundEnabled) {
                    playSound(SOUND_MENU);
                } else {
                    stopCurrentSound();
                }
                saveSettings(false);
                break;
            case 26:
                startReplay();
                setScreen(SCREEN_DRAW_SKETCH);
                break;
            case 27:
                if (confirm(getString(54))) {
                    showDialog(getString(57), 0);
                    writeSampleSketches();
                    alert(getString(55));
                }
                break;
            default:
                break;
        }
    }

    public static boolean updateMenu() {
        titleLabel.draw(bufferGraphics, 4);
        itemLabel.draw(bufferGraphics, 4);
        int oldIndex = menuIndex;
        boolean redraw = false;

        // Left and right move by up to 20 items
        if (keyAction == 3) {
            keyAction = 1;
            repeatCount = 20;
        } else if (keyAction == 4) {
            keyAction = 6;
            repeatCount = 20;
        }
        for (int i = 0; i < repeatCount; i++) {

            // Find next visible item of the same menu
            for (int index = menuIndex; index < menuItems.length;) {
                if (keyAction == 1) {
                    index--;
                } else {
                    if (keyAction == 6) {
                        index++;
                    } else {
                        break;
                    }
                }
                if (menuCodeAt(index) != menuCodeAt(menuIndex)) {
                    break;
                }
                if (!isMenuItemHidden(menuItems[index][0])) {
                    menuIndex = index;
                    menuDirty = true;
                    redraw = true;
                    break;
                }
            }
        }
        return redraw;
    }

    public static boolean selectMenuByCode(int code, boolean execute) {
        for (byte i = 0; i < menuItems.length; i++) {
            if (menuItems[i][1] == code) {
                if (execute) {
                    menuIndex = i;
                    setScreen(SCREEN_MAIN_MENU);
                }
                return true;
            }
        }
        return false;
    }

    public static boolean selectBackMenu(boolean execute) {
        for (byte i = 0; i < menuItems.length; i++) {
            if (menuItems[i][0] == menuItems[menuIndex][1]) {
                if (execute) {
                    menuIndex = i;
                    setScreen(SCREEN_MAIN_MENU);
                }
                return true;
            }
        }
        return false;
    }

    public static byte menuCodeAt(int offset) {
        if (offset >= 0 && offset < menuItems.length) {
            return menuItems[offset][1];
        }
        return -1;
    }

    public final void paintMenu() {
        if (menuDirty) {
            menuDirty = false;
            fillTiles(bufferGraphics, menuX, menuY, menuWidth, menuHeight);
            bufferGraphics.setClip(menuX, menuY, menuWidth, menuHeight);

            // Find selected menu section
            byte menuCode = menuCodeAt(menuIndex);
            int firstVisible = -1;
            int lastVisible = -1;
            int selectedCount = 0;
            int selectedOffset = 0;
            for (int i = 0; i < menuItems.length; i++) {
                if (!isMenuItemHidden(menuItems[i][0]) && menuItems[i][1] == menuCode) {
                    if (firstVisible < 0) {
                        firstVisible = i;
                    }
                    if (i == menuIndex) {
                        selectedOffset = selectedCount * 14;
                    }
                    lastVisible = i;
                    selectedCount++;
                }
            }

            // Scroll to selection
            menuScroll = Math.min(menuScroll, selectedOffset);
            menuScroll = Math.max(menuScroll, selectedOffset - (menuHeight - 14));
            int selectedHeight = selectedCount * 14;
            int itemRight = menuX + menuWidth - 7;
            int itemTop = menuY - menuScroll;

            // Short menus are aligned to the bottom
            if (selectedHeight < menuHeight) {
                itemTop = menuY + menuHeight - selectedHeight;
            }

            // Menu items
            for (int i = firstVisible; i <= lastVisible; i++) {
                byte itemCode = menuItems[i][0];
                if (isMenuItemHidden(itemCode)) {
                    continue;
                }
                if (itemTop > 20 + contentHeight) {
                    break;
                }
                if (itemTop > 6) {
                    String itemName = getString(labelIds[itemCode]);
                    if (itemCode == 24) {
                        itemName += " " + getString(soundEnabled ? 37 : 38);
                    }
                    if (itemCode == 25) {
                        itemName += " " + getString(helpEnabled ? 37 : 38);
                    }
                    bufferGraphics.setColor(9474192);
                    VectorFont.drawString(bufferGraphics, itemName, itemRight, itemTop + 10, Graphics.TOP | Graphics.RIGHT);
                    if (i == menuIndex) {
                        int labelWidth = VectorFont.stringWidth(itemName);
                        int underlineY = itemTop + 13;
                        itemLabel.setText(itemName, itemRight - labelWidth - 1, itemTop + 10 - 1, 0);
                        bufferGraphics.setColor(0);
                        bufferGraphics.drawLine(itemRight - labelWidth - 2, underlineY, itemRight + 2, underlineY);
                    }
                }
                itemTop += 14;
            }
            resetClip(bufferGraphics);
            drawScrollbar(bufferGraphics, menuX + menuWidth, menuY, menuHeight, menuScroll, selectedHeight);
        }

        // Draw background bitmap
        graphics.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        drawHud();
    }

    public static boolean isMenuItemHidden(int code) {
        if (!sketchDirty && code == 19) {
            return true;
        }
        if (!hasStroke() && (code == 19 || code == 18 || code == 26)) {
            return true;
        }
        if (code == 25) {
            return true;
        }
        return false;
    }

    public static void initMenu() {
        drawBackground();
        menuX = 7;
        menuY = 52;
        menuWidth = contentWidth;
        menuHeight = contentHeight - 32;
        if (contentHeight < 100) {
            menuX = 37;
            menuY = 20;
            menuWidth = contentWidth - 30;
            menuHeight = contentHeight;
        }

        // Wide labels if the narrow ones are too long
        labelIds = labelsNarrow;
        for (int i = 15; i < labelsNarrow.length; i++) {
            if (VectorFont.stringWidth(getString(labelsNarrow[i])) > menuWidth - 6) {
                labelIds = labelsWide;
                break;
            }
        }
        setTitle();
        itemLabel = new VectorFont(true);
        menuDirty = true;
    }

    public static void setTitle() {
        int labelID = 0;
        if (screen == SCREEN_MAIN_MENU) {
            byte code = menuCodeAt(menuIndex);
            if (code == 98) {
                labelID = 0;
            }
            if (code == 22 || code == 23) {
                labelID = 3;
            }
            if (code == 99) {
                labelID = 5;
            }
        } else if (screen == SCREEN_HELP) {
            labelID = 4;
        } else if (screen == SCREEN_ABOUT) {
            labelID = 6;
        } else if (screen == SCREEN_SAVE_SKETCH) {
            labelID = 2;
        } else if (screen == SCREEN_OPEN_SKETCH) {
            labelID = 1;
        }

        // Title glyphs depend on the screen; the second one is added when it fits
        String title = "" + (char) (12 + labelID);
        if (contentHeight > 100) {
            int maxWidth = contentWidth - 8 - VectorFont.charWidth((char) (12 + labelID)) - 2;
            if (VectorFont.glyphSize(2 + labelID)[0] < maxWidth) {
                title += (char) (2 + labelID);
            }
        }
        bufferGraphics.setColor(9474192);
        VectorFont.drawStringAligned(bufferGraphics, title, 15, 27, Graphics.TOP | Graphics.LEFT, false);
        titleLabel = new VectorFont(title, 14, 26, 0);
    }

    public static void closeStore(RecordStore database) {
        try {
            database.closeRecordStore();
        } catch (Exception e) {
        }
    }

    // Remember time of last input
    public static void touch() {
        lastInputTime = System.currentTimeMillis();
    }

    // Save settings
    public static void saveSettings(boolean force) {
        if (!force && (savedSoundEnabled == soundEnabled && savedHelpEnabled == helpEnabled)) {
            return;
        }
        deleteStore("settings");
        RecordStore store = null;
        try {
            byte[] array = new byte[2];
            array[0] = (byte) (soundEnabled ? 1 : 0);
            array[1] = (byte) (helpEnabled ? 1 : 0);
            store = RecordStore.openRecordStore("settings", true);
            store.addRecord(array, 0, array.length);
            savedSoundEnabled = soundEnabled;
            savedHelpEnabled = helpEnabled;
        } catch (Exception e) {
        }
        closeStore(store);
    }

    public static void deleteStore(String name) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
        }
    }

    public static boolean loadSettings() {
        RecordStore store = null;
        boolean success = true;
        try {
            store = RecordStore.openRecordStore("settings", false);
            byte[] data = store.getRecord(store.getNextRecordID() - 1);
            soundEnabled = data[0] != 0;
            helpEnabled = data[1] != 0;
        } catch (Exception e) {
            success = false;
        }
        closeStore(store);
        savedSoundEnabled = soundEnabled;
        savedHelpEnabled = helpEnabled;
        if (!success) {
            writeSampleSketches();
        }
        return success;
    }

    // Reset clip rectangle
    public static void resetClip(Graphics c) {
        c.setClip(0, 0, width, height);
    }

    // Split text into lines that fit the given width; a width of 0 splits at line breaks only
    public static String[] wrapText(String text, Font font, int width, short[] size) {
        String[] lines = null;
        Vector vector = new Vector();
        char[] chars = text.toCharArray();
        int numLines = 0;
        int textIndex = 0;
        int maxLineWidth = 0;
        while (textIndex < chars.length) {
            int lineStart = textIndex;
            int lineWidth = 0;
            int wordStart = -1;
            int wordEnd = -1;
            while (lineWidth <= width) {
                if (width > 0) {
                    lineWidth += (font != null) ? font.charWidth(chars[textIndex]) : VectorFont.charWidth(chars[textIndex]);
                }
                if (chars[textIndex] == ' ') {
                    wordStart = textIndex;
                } else if (".-\\/".indexOf(chars[textIndex]) >= 0) {
                    wordEnd = textIndex;
                } else if (chars[textIndex] == '\n') {
                    wordStart = textIndex;
                    break;
                }
                if (lineWidth > width) {
                    break;
                }
                textIndex++;
                if (textIndex >= chars.length) {
                    wordStart = textIndex;
                    break;
                }
            }
            int lineEnd = (wordStart >= 0) ? wordStart : ((wordEnd >= 0) ? (wordEnd + 1) : textIndex);
            int lineLength = lineEnd - lineStart;
            String line = (lineLength == 0) ? "" : String.valueOf(chars, lineStart, lineLength);
            vector.addElement(line);
            if (width > 0) {
                maxLineWidth = Math.max(maxLineWidth, (font != null) ? font.stringWidth(line) : VectorFont.stringWidth(line));
            }
            textIndex = lineStart + lineLength;
            numLines++;
            if (wordStart >= 0) {
                textIndex++;
            }
            if (font != null) {
                while (textIndex < chars.length && chars[textIndex] == ' ') {
                    textIndex++;
                }
            }
        }
        if (numLines > 0) {
            lines = new String[numLines];
            for (int index = 0; index < numLines; index++) {
                lines[index] = (String) vector.elementAt(index);
            }
        }

        // Return text size
        if (size != null) {
            size[0] = (short) maxLineWidth;
            size[1] = (short) (lines.length * ((font != null) ? font.getHeight() : 14));
        }
        return lines;
    }

    // Draw a frame from the tiles of the frame image
    public static void drawFrame(Graphics c, int frameX, int frameY, int frameWidth, int frameHeight) {
        Image frame = getImage(IMAGE_FRAME);
        int frameRight = frameX + frameWidth;
        int frameBottom = frameY + frameHeight;
        int frameTileWidth = frame.getWidth() - 14;
        int frameTileHeight = frame.getHeight() - 38;
        int dialWidth = 7 + frameTileWidth;
        int dialHeight = 20 + frameTileHeight;

        // Top and bottom edges
        for (int x = frameX + 7; x < frameRight - 7; x += frameTileWidth) {
            c.setClip(frameX + 7, 0, frameWidth - 14, 500);
            drawImageRegion(c, frame, x, frameY, 7, 0, frameTileWidth, 20, Graphics.TOP | Graphics.LEFT);
            c.setClip(frameX + 7, 0, frameWidth - 14, 500);
            drawImageRegion(c, frame, x, frameBottom, 7, dialHeight, frameTileWidth, 18, Graphics.BOTTOM | Graphics.LEFT);
        }

        // Left and right edges
        for (int y = frameY + 20; y < frameBottom - 18; y += frameTileHeight) {
            c.setClip(0, frameY + 20, 500, frameHeight - 38);
            drawImageRegion(c, frame, frameX, y, 0, 20, 7, frameTileHeight, Graphics.TOP | Graphics.LEFT);
            c.setClip(0, frameY + 20, 500, frameHeight - 38);
            drawImageRegion(c, frame, frameRight, y, dialWidth, 20, 7, frameTileHeight, Graphics.TOP | Graphics.RIGHT);
        }

        // Corners
        drawImageRegion(c, frame, frameX, frameY, 0, 0, 7, 20, Graphics.TOP | Graphics.LEFT);
        drawImageRegion(c, frame, frameRight, frameY, dialWidth, 0, 7, 20, Graphics.TOP | Graphics.RIGHT);
        drawImageRegion(c, frame, frameX, frameBottom, 0, dialHeight, 7, 18, Graphics.BOTTOM | Graphics.LEFT);
        drawImageRegion(c, frame, frameRight, frameBottom, dialWidth, dialHeight, 7, 18, Graphics.BOTTOM | Graphics.RIGHT);
    }

    // Fill a rectangle with 32x32 noise tiles aligned to the screen
    public static void fillTiles(Graphics c, int rectX, int rectY, int rectWidth, int rectHeight) {
        Image noise = getImage(IMAGE_NOISE);
        c.setClip(rectX, rectY, rectWidth, rectHeight);
        int rectRight = rectX + rectWidth;
        int rectBottom = rectY + rectHeight;
        for (int x = rectX & ~0x1f; x < rectRight; x += 32) {
            for (int y = rectY & ~0x1f; y < rectBottom; y += 32) {
                c.drawImage(noise, x, y, Graphics.TOP | Graphics.LEFT);
            }
        }
        resetClip(c);
    }

    // Fill canvas area with noise
    public static void clearCanvas() {
        fillTiles(bufferGraphics, 7, 20, contentWidth, contentHeight);
    }

    public static void drawBackground() {
        graphics.setColor(255);
        graphics.fillRect(0, 0, 500, 500);
        drawFrame(bufferGraphics, 0, 0, width, height);
        bufferGraphics.drawImage(getImage(IMAGE_TITLE), centerX, 9, Graphics.VCENTER | Graphics.HCENTER);
        clearCanvas();
        drawSoftKeys(bufferGraphics);
    }

    public static Image getImage(int index) {
        if (images == null) {
            images = new Image[IMAGES];
        }
        if (images[index] == null) {
            if (imageNames[index].length() == 0) {
                return null;
            }
            try {
                images[index] = Image.createImage("/" + imageNames[index]);
            } catch (Exception e) {
            }
        }
        return images[index];
    }

    // Draw a region of an image, anchored like Graphics.drawImage
    public static void drawImageRegion(Graphics graphics, Image image, int toX, int toY, int fromX, int fromY, int width, int height, int anchor) {
        if ((anchor & Graphics.HCENTER) != 0) {
            toX -= width / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            toX -= width;
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            toY -= height / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            toY -= height;
        }
        graphics.clipRect(toX, toY, width, height);
        graphics.drawImage(image, toX - fromX, toY - fromY, Graphics.TOP | Graphics.LEFT);
        resetClip(graphics);
    }

    // String lookup
    public static String getString(int id) {
        try {
            return strings[id];
        } catch (Exception e) {
            return "";
        }
    }

    public static String[] strings;

    public static byte[] readResource(String path) {
        try {
            InputStream stream = Midlet.instance.getClass().getResourceAsStream(path);
            ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
            int next = stream.read();
            while (next >= 0) {
                byteArray.write(next);
                next = stream.read();
            }
            stream.close();
            return byteArray.toByteArray();
        } catch (Exception e) {
        }
        return null;
    }

    public static void loadStrings() {
        int index = 0;
        try {
            byte[] data = readResource("strings.dat");
            int numberOfStrings = (data[0] << 8) | data[1];
            strings = new String[numberOfStrings];
            index = 2;
            for (int i = 0; i < numberOfStrings; i++) {
                for (int length = 0; length < 5000; length++) {
                    if (data[index + length] == 0) {
                        strings[i] = decodeBytes(data, index, length);
                        index += length + 1;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            logError(e.getMessage());
        }
    }

    public static String decodeBytes(byte[] bytes, int index, int length) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int oneChar = bytes[index + i];
            if ((oneChar & 0x80) != 0 && ++i < length) {
                oneChar = (oneChar << 6) & 0x00c0 | bytes[index + i] & 0x003f;
            }
            stringBuffer.append((char) oneChar);
        }
        return stringBuffer.toString();
    }

    public static void sleepMs(long msec) {
        Thread.yield();
        try {
            Thread.sleep(msec);
        } catch (Exception e) {
        }
    }

    public static long lastPumpTime;
    public static boolean switchingScreen = false;
    public static boolean painting;
    public static int repeatCount;
    public static boolean updating;

    public static void requestRepaint() {
        if (!switchingScreen && !updating) {
            canvas.repaint();
            canvas.serviceRepaints();
        }
    }

    public static void tick() {
        updating = true;
        while (painting) {
        }

        // Repeat count grows the longer a key is held
        repeatCount = 0;
        if (keyAction >= 0) {
            repeatCount = (screen == SCREEN_ABOUT || screen == SCREEN_HELP) ? 1 : 0;
            if (System.currentTimeMillis() - keyTime > 300) {
                repeatCount = 1;
            }
            if (System.currentTimeMillis() - keyTime > 800) {
                repeatCount = 2;
            }
            if (System.currentTimeMillis() - keyTime > 1500) {
                repeatCount = 5;
            }
        }
        if (updateScreen()) {

            // Restart the idle timer
            touch();
        }
        updating = false;
        requestRepaint();
    }

    public static boolean updateScreen() {
        if (dialogLines != null) {
            return updateDialog();
        }
        idleTime = System.currentTimeMillis() - lastInputTime;
        switch (screen) {
            case SCREEN_SPLASH_STAGE:
                return updateSplash();
            case SCREEN_MAIN_MENU:
                return updateMenu();
            case SCREEN_DRAW_SKETCH:
                return updateSketch();
            case SCREEN_HELP:
            case SCREEN_ABOUT:
                return updateInfoScroll(true);
            case SCREEN_OPEN_SKETCH:
            case SCREEN_SAVE_SKETCH:
                return updateSketchList();
            case SCREEN_COPYRIGHT:
                return updateCopyright();
            default:
                return false;
        }
    }

    public static void onKeyCode(int keyCode) {
        if (keyCode == -6 || keyCode == 6) {

            // Left soft key
            int key = softKeyActions[0];
            if (key >= 0) {
                handleKey(key);
            }
            return;
        }
        if (keyCode == -7 || keyCode == 7) {

            // Right soft key
            int key = softKeyActions[1];
            if (key >= 0) {
                handleKey(key);
            }
            return;
        }
        keyAction = mapKey(keyCode);
        if (keyAction < 0 && (canvas.getGameAction(keyCode) == FIRE || keyCode == KEY_NUM5)) {
            if (softKeyActions[0] >= 0) {
                handleKey(softKeyActions[0]);
            }
            return;
        }
        keyTime = System.currentTimeMillis();
        repeatCount = 1;
        if (updateScreen()) {
            touch();
        }
        requestRepaint();
    }

    public static byte mapKey(int keyCode) {
        boolean isTyping = screen == SCREEN_SAVE_SKETCH && nameInput != null;
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            if (isTyping) {
                return (byte) keyCode;
            }
            return keyActions[keyCode - KEY_NUM0];
        }

        // * clears
        if (keyCode == KEY_STAR) {
            if (isTyping) {
                return (byte) keyCode;
            }
            return 8;
        }
        if (keyCode == -8) {
            return 8;
        }

        // # only while typing
        if (keyCode == KEY_POUND) {
            if (isTyping) {
                return (byte) keyCode;
            }
        } else {

            // Joystick directions
            switch (canvas.getGameAction(keyCode)) {
                case UP:
                    return 1;
                case LEFT:
                    return 3;
                case RIGHT:
                    return 4;
                case DOWN:
                    return 6;
                default:
                    break;
            }
        }
        return -1;
    }

    // Called by the system to paint the canvas
    @Override
    public void paint(Graphics g) {
        graphics = g;
        if (updating && screen != SCREEN_ABOUT && screen != SCREEN_HELP) {
            return;
        }
        if (screen == SCREEN_NONE) {
            return;
        }
        painting = true;
        try {
            resetClip(graphics);
            switch (screen) {
                case SCREEN_SPLASH_LOGO:
                    paintSplashLogo();
                    break;
                case SCREEN_SPLASH_STAGE:
                    paintSplashStage();
                    break;
                case SCREEN_MAIN_MENU:
                    paintMenu();
                    break;
                case SCREEN_DRAW_SKETCH:
                    paintPen();
                    break;
                case SCREEN_HELP:
                case SCREEN_ABOUT:
                    paintInfo();
                    break;
                case SCREEN_OPEN_SKETCH:
                case SCREEN_SAVE_SKETCH:
                    paintSketchList();
                    break;
                case SCREEN_COPYRIGHT:
                    paintCopyright();
                    break;
                default:
                    break;
            }
            paintDialog();
        } catch (Exception e) {
        }
        painting = false;
    }

    // Set active program screen
    public static void setScreen(int newScreen) {
        switchingScreen = true;
        previousScreen = screen;
        screen = newScreen;
        touch();
        if (screen == SCREEN_SPLASH_STAGE) {
            setSplashStage(0);
        }
        if (screen == SCREEN_MAIN_MENU) {
            initMenu();
        }
        if (screen == SCREEN_OPEN_SKETCH || screen == SCREEN_SAVE_SKETCH) {
            loadSketchList();
        }
        if (screen == SCREEN_HELP) {
            showInfo(getString(39));
        }
        if (screen == SCREEN_ABOUT) {
            String timestamp = Midlet.instance.getAppProperty("Build-Time");
            String fileDate = "";
            if (timestamp != null) {
                if (timestamp.length() > 0) {
                    fileDate = "\n" + timestamp;
                }
            }
            showInfo(getString(40) + Midlet.instance.getAppProperty("MIDlet-Version") + fileDate + getString(41));
        }
        if (screen == SCREEN_COPYRIGHT) {
            showCopyright();
        }
        if (screen == SCREEN_MAIN_MENU) {
            if (previousScreen != SCREEN_MAIN_MENU) {
                playSound(SOUND_MENU);
            }
        } else {
            stopCurrentSound();
        }
        clearEvents();
        updateKeyMask();
        switchingScreen = false;
        requestRepaint();
    }

    // Handle user input event
    public static boolean handleKey(int keyAction) {
        if (keyAction >= 0) {

            // Any action closes an open dialog
            if (dialogLines != null) {
                dismissDialog(keyAction);
                return true;
            }
        } else {
            return false;
        }
        switch (screen) {
            case SCREEN_SPLASH_STAGE:
                if (keyAction == 11) {
                    autoAdvance = true;
                    break;
                }
                if (keyAction == 5) {
                    Midlet.gameThread = null;
                }
                break;
            case SCREEN_MAIN_MENU:
                handleMenuAction(keyAction);
                break;
            case SCREEN_DRAW_SKETCH:
                handleSketchKey(keyAction);
                break;
            case SCREEN_HELP:
            case SCREEN_ABOUT:
                setScreen(SCREEN_MAIN_MENU);
                break;
            case SCREEN_OPEN_SKETCH:
            case SCREEN_SAVE_SKETCH:
                handleSketchListKey(keyAction);
                break;
            default:
                break;
        }
        return true;
    }

    public void hideNotify() {
        pauseCanvas();
    }

    public static boolean hidden = false;

    public static void pauseCanvas() {
        hidden = true;
        stopCurrentSound();
        clearEvents();
        keyAction = -1;
        repeatCount = 0;
        menuDirty = true;
        listDirty = true;
    }

    // Resume from sleep
    public void showNotify() {
        clearEvents();
        keyAction = -1;
        repeatCount = 0;
        stopCurrentSound();
        hidden = false;
    }

    // Handle keys
    public void keyReleased(int keyCode) {
        queueEvent(EVENT_KEY_RELEASED, keyCode);
        keyAction = -1;
        repeatCount = 0;
    }

    public void keyPressed(int keyCode) {
        queueEvent(EVENT_KEY_PRESSED, keyCode);
    }

    // Key events queued for the event loop
    private static final int EVENT_KEY_PRESSED = 0;
    private static final int EVENT_KEY_RELEASED = EVENT_KEY_PRESSED + 1;
    private static final int EVENT_RETURN_KEY = EVENT_KEY_RELEASED + 1;
    public static Vector eventQueue = new Vector();

    public static void queueEvent(int type, int keyCode) {
        synchronized (eventQueue) {
            if (type == EVENT_KEY_RELEASED) {

                // Remove key down events
                eventQueue.removeAllElements();
            }
            eventQueue.addElement(new int[]{type, keyCode});
        }
    }

    public static void clearEvents() {
        synchronized (eventQueue) {
            eventQueue.removeAllElements();
        }
    }

    public static boolean processEvent() {
        int[] event = null;
        synchronized (eventQueue) {
            if (eventQueue.size() == 0) {
                return false;
            }
            event = (int[]) eventQueue.elementAt(0);
            eventQueue.removeElementAt(0);
        }
        switch (event[0]) {
            case EVENT_KEY_PRESSED:
                onKeyCode(event[1]);
                break;
            case EVENT_KEY_RELEASED:
                keyAction = -1;
                repeatCount = 0;
                break;
            case EVENT_RETURN_KEY:
                handleKey(event[1]);
                break;
            default:
                break;
        }
        return true;
    }

    public static int runEventLoop() {
        dialogResult = -1;
        lastPumpTime = System.currentTimeMillis();
        while (Midlet.gameThread != null && dialogResult < 0) {
            try {
                if (!processEvent()) {
                    sleepMs(1);
                }

                // Update screen
                long now = System.currentTimeMillis();
                if (now >= lastPumpTime + 50 && !hidden) {

                    // Reset long key hold after a long delay (1 second)
                    if (now >= lastPumpTime + 1000) {
                        keyAction = -1;
                    }
                    tick();
                    lastPumpTime = now;
                }
            } catch (Exception e) {
            }
        }

        int oldDialogResult = dialogResult;
        dialogResult = -1;
        return oldDialogResult;
    }

    public static Canvas canvas;

    public void run() {
        requestRepaint();
        setScreen(SCREEN_SPLASH_LOGO);
        loadStrings();
        VectorFont.loadFont();
        if (!loadSettings()) {
            saveSettings(true);
        }
        loadSounds();
        setScreen(SCREEN_SPLASH_STAGE);
        runEventLoop();
        stopCurrentSound();
        saveSettings(false);
        Midlet.instance.notifyDestroyed();
    }

    public final void initLayout() {
        width = getWidth();
        height = getHeight();
        centerX = width >> 1;
        centerY = height >> 1;
        buffer = Image.createImage(width, height);
        bufferGraphics = buffer.getGraphics();
        contentWidth = width - 14;
        contentHeight = height - 38;
        contentCenterX = contentWidth >> 1;
        contentCenterY = contentHeight >> 1;
    }

    public SketchCanvas(int nada) {
        this();
        canvas = this;
        dialogLines = null;

        // Initialize display
        initLayout();
        keyAction = -1;
    }

    // Digit keys 0-9 to the eight directions, -1 for none
    public static final byte[] keyActions = {-1, 0, 1, 2, 3, -1, 4, 5, 6, 7};
    public static Random random = new Random(System.currentTimeMillis());

    public static void logError(String error) {
        System.out.println(error);
    }
}
