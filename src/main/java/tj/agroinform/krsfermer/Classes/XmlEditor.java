/*
 * Reads and rewrites one XML file at filePath through the DOM API. Each operation parses the whole
 * file fresh with Doc, changes the tree, and serializes it back over the same file. Callers set
 * the public fields before calling: CreateXmlFile uses filePath and xmlFirstElement, and
 * XmlAddNewChild uses the addXml* values. The add and edit methods return null on success or the
 * exception's message on failure, while the read methods return 0 or null when the file cannot be
 * read.
 */
package tj.agroinform.krsfermer.Classes;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class XmlEditor {

    /**
     * Every read and write in this class uses this path, so it must be set before any method is
     * called.
     */
    public String filePath;
    /**
     * Used only by CreateXmlFile, as the name of the root element.
     */
    public String xmlFirstElement;
    public String addXmlBolezniID;
    public String addXmlFermerFio;
    public String addXmlFermerSelo;
    public String addXmlPhotoPath;
    public String addXmlPhotoDescription;

    /**
     * Replaces any existing file at filePath with a document holding only the root element and a
     * comment. Errors are printed and never reported to the caller.
     */
    public void CreateXmlFile() {

        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.newDocument();

            // root element
            Element element = document.createElement(xmlFirstElement);

            document.appendChild(element);

            // The comment's text is the file's own path.
            Comment comment = document.createComment(filePath);
            element.appendChild(comment);

            prettyPrint(document);

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    // writes the document to filePath with indentation
    public final void prettyPrint(Document document) throws Exception {
        Transformer tf = TransformerFactory.newInstance().newTransformer();
        tf.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        tf.setOutputProperty(OutputKeys.INDENT, "yes");
        Writer out = new StringWriter();
        tf.transform(new DOMSource(document), new StreamResult(filePath));

        System.out.println(out.toString());
    }

    /**
     * The file must already exist and have a root element, for example one made by CreateXmlFile;
     * otherwise Doc throws and the message is returned. Each new bolezn is appended after the
     * existing ones, so records stay in insertion order.
     */
    public String XmlAddNewChild() {
        try {

            Document document = Doc();
            Element root = document.getDocumentElement();

            Element bolezn = document.createElement("bolezn");

            Element bolezni_ID = document.createElement("bolezni_ID");
            bolezni_ID.appendChild(document.createTextNode(addXmlBolezniID));
            bolezn.appendChild(bolezni_ID);

            Element fermer_fio = document.createElement("fermer_fio");
            fermer_fio.appendChild(document.createTextNode(addXmlFermerFio));
            bolezn.appendChild(fermer_fio);

            Element fermer_selo = document.createElement("fermer_selo");
            fermer_selo.appendChild(document.createTextNode(addXmlFermerSelo));
            bolezn.appendChild(fermer_selo);

            Element photo_path = document.createElement("photo_path");
            photo_path.appendChild(document.createTextNode(addXmlPhotoPath));
            bolezn.appendChild(photo_path);

            Element photo_description = document.createElement("photo_description");
            photo_description.appendChild(document.createTextNode(addXmlPhotoDescription));
            bolezn.appendChild(photo_description);

            root.appendChild(bolezn);

            // write the content into xml file
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(document);
            StreamResult result = new StreamResult(new File(filePath));
            // The whole file is overwritten with the updated tree.
            transformer.transform(source, result);

            Log.d("Agroinform.TJ TAG", "Added new child in XML");
            return null;

        } catch (Exception ex) {
            Log.d("Agroinform.TJ TAG", ex.getMessage());
            return ex.getMessage();
        }
    }


    /**
     * Appends a new tag even when one with the same name already exists; XmlSettingsEdit and
     * ValueFromTagName then only see the first one.
     */
    public String XmlAddNewChildSettingsFile(String tagName, String tagValue) {

        try {

            Document document = Doc();
            Element root = document.getDocumentElement();

            // new settings tag
            Element settingsTag = document.createElement(tagName);
            settingsTag.appendChild(document.createTextNode(tagValue));
            root.appendChild(settingsTag);

            // write the content into xml file
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(document);
            StreamResult result = new StreamResult(new File(filePath));
            transformer.transform(source, result);

            Log.d("Agroinform.TJ TAG", "Added new child in settings XML");
            return null;

        } catch (Exception ex) {
            Log.d("Agroinform.TJ", ex.getMessage());
            return ex.getMessage();
        }
    }

    /**
     * A missing or unreadable file also gives 0, so callers cannot tell it apart from a file that
     * simply lacks the tag.
     */
    public int XmlElementLengthByTagName(String tagName) {
        int count = 0;
        try {
            Document document = Doc();

            count = document.getElementsByTagName(tagName).getLength();


        } catch (Exception ex) {
            Log.d("Agorinform.TJ", ex.getMessage());
        }
        return count;
    }

    public String XmlSettingsEdit(String tagName, String tagContent) {
        try {
            Document document = Doc();
            // Only the first matching tag is changed. If the tag is absent, item(0) is null, and
            // the resulting exception's message is returned.
            document.getElementsByTagName(tagName).item(0).setTextContent(tagContent);
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(document);
            StreamResult result = new StreamResult(new File(filePath));
            transformer.transform(source, result);
            Log.d("Agroinform.TJ TAG", "Edited");
            return null;
        } catch (Exception ex) {
            Log.d("Agroinform.TJ TAG", ex.getMessage());
            return ex.getMessage();
        }
    }

    public String ValueFromTagName(String tagName) {
        // The file is parsed twice, once for the count and once for the value. The result is null
        // when the tag is absent or the file fails to parse.
        if (XmlElementLengthByTagName(tagName) > 0) {
            try {

                Document document = Doc();

                return document.getElementsByTagName(tagName).item(0).getTextContent();


            } catch (Exception e) {
                Log.d("Agroinform.TJ TAG", e.getMessage());
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * No parsed document is cached, so each call sees whatever is currently on disk.
     */
    private Document Doc() throws IOException, SAXException, ParserConfigurationException {
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        return documentBuilder.parse(new File(filePath));
    }

}
