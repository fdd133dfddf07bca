/*
 * Checks XmlEditor, which edits the single XML file named by its public filePath, with root
 * element xmlFirstElement. CreateXmlFile writes an empty root, XmlAddNewChild appends a five-field
 * record, and the settings methods add, count, read and edit tags by name. The tests expect calls
 * that change the file to return null on success and a message on failure. Reads are expected to
 * fall back to zero or null when the file cannot be parsed.
 */
package tj.agroinform.krsfermer.Classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@RunWith(RobolectricTestRunner.class)
public class XmlEditorTest {

    private File file;
    private XmlEditor editor;

    @Before
    public void setUp() {
        // Tests that need the file present call CreateXmlFile first; the others leave it absent or
        // write it by hand.
        file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "settings.xml");
        editor = new XmlEditor();
        editor.filePath = file.getAbsolutePath();
        editor.xmlFirstElement = "settings";
    }

    @Test
    public void createXmlFileOverwritesWithEmptyRoot() throws Exception {
        editor.CreateXmlFile();
        // A child is added so that the second CreateXmlFile has something to discard.
        editor.XmlAddNewChildSettingsFile("server", "one");

        editor.CreateXmlFile();

        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        assertEquals("settings", root.getTagName());
        // The "*" wildcard matches every descendant, so zero means the root has no children at
        // all.
        assertEquals(0, root.getElementsByTagName("*").getLength());
    }

    @Test
    public void xmlAddNewChildAppendsRecordInOrder() throws Exception {
        editor.CreateXmlFile();
        editor.addXmlBolezniID = "7";
        editor.addXmlFermerFio = "Fio";
        editor.addXmlFermerSelo = "Selo";
        editor.addXmlPhotoPath = "p7";
        editor.addXmlPhotoDescription = "Leaf";

        // A null return signals success; the record's values come from the fields set just above.
        assertNull(editor.XmlAddNewChild());

        NodeList fields = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
                .getElementsByTagName("bolezn").item(0).getChildNodes();
        // Expected tag names alternate with their text, in the order the fields must be appended.
        String[] expected = {"bolezni_ID", "7", "fermer_fio", "Fio", "fermer_selo", "Selo",
                "photo_path", "p7", "photo_description", "Leaf"};
        assertEquals(5, fields.getLength());
        for (int i = 0; i < 5; i++) {
            assertEquals(expected[2 * i], fields.item(i).getNodeName());
            assertEquals(expected[2 * i + 1], fields.item(i).getTextContent());
        }
    }

    @Test
    public void xmlAddNewChildReturnsMessageWhenFileIsMissing() {
        // CreateXmlFile is not called here, so the file is absent and a message must come back.
        assertNotNull(editor.XmlAddNewChild());
    }

    @Test
    public void settingsTagsAreAddedCountedAndRead() {
        editor.CreateXmlFile();
        assertNull(editor.XmlAddNewChildSettingsFile("server", "one"));
        // Adding the same tag twice keeps both entries rather than replacing the first.
        assertNull(editor.XmlAddNewChildSettingsFile("server", "two"));

        assertEquals(2, editor.XmlElementLengthByTagName("server"));
        // With duplicates present, the value read is the first tag's.
        assertEquals("one", editor.ValueFromTagName("server"));
        assertEquals(0, editor.XmlElementLengthByTagName("port"));
        // A tag that is not present counts as zero and reads as null.
        assertNull(editor.ValueFromTagName("port"));
    }

    @Test
    public void xmlSettingsEditChangesFirstTagOnly() {
        editor.CreateXmlFile();
        editor.XmlAddNewChildSettingsFile("server", "one");
        editor.XmlAddNewChildSettingsFile("server", "two");

        // Only the first of the two matching tags changes, so the count stays at two.
        assertNull(editor.XmlSettingsEdit("server", "three"));

        assertEquals("three", editor.ValueFromTagName("server"));
        assertEquals(2, editor.XmlElementLengthByTagName("server"));
    }

    @Test
    public void xmlSettingsEditOfAbsentTagReturnsMessageAndKeepsFile() throws Exception {
        editor.CreateXmlFile();
        editor.XmlAddNewChildSettingsFile("server", "one");
        // Raw bytes are captured so that the comparison proves the failed edit wrote nothing.
        byte[] before = Files.readAllBytes(file.toPath());

        assertNotNull(editor.XmlSettingsEdit("port", "80"));

        assertEquals(new String(before, "UTF-8"), new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void readsOfUnreadableFileGiveZeroAndNull() throws Exception {
        // An unclosed document makes parsing fail, and both reads must absorb that failure.
        Files.write(file.toPath(), "<settings><server>".getBytes("UTF-8"));

        assertEquals(0, editor.XmlElementLengthByTagName("server"));
        assertNull(editor.ValueFromTagName("server"));
    }
}
