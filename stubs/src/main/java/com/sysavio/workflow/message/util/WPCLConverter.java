package com.sysavio.workflow.message.util;

import com.sysavio.workflow.comm.TCPDevice;
import com.sysavio.workflow.message.IMessage;
import com.sysavio.workflow.message.MessageImpl;
import com.sysavio.workflow.message.MessageUIDImpl;
import com.sysavio.workflow.message.StringPayload;
import com.sysavio.workflow.message.WPCLCommand;
import com.sysavio.workflow.message.WorkflowMessage;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Stand-in for the workflow server's WPCL converter. WPCL here is one line of XML:
 * <pre>
 * &lt;wpcl uid="re0101" name="Create process" type="ack" key="k1"&gt;
 *   &lt;source ip="127.0.0.1" port="9000"/&gt;
 *   &lt;command name="task-update"&gt;&lt;parameter name="percent" value="40"/&gt;&lt;/command&gt;
 *   &lt;value name="path" value="/media/in/clip.mov"/&gt;
 * &lt;/wpcl&gt;
 * </pre>
 * Attributes that are null are left out, so a value with no value attribute stays null.
 */
public class WPCLConverter {

	public WorkflowMessage convert(IMessage message) throws Exception {
		String content = message.getPayload().getContent();
		if (content == null) {
			throw new IllegalArgumentException("The message holds no WPCL");
		}
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(content))).getDocumentElement();
		if (!"wpcl".equals(root.getTagName()) || !root.hasAttribute("uid")) {
			throw new IllegalArgumentException("Not a WPCL message: " + content);
		}
		WorkflowMessage result = new WorkflowMessage(new MessageUIDImpl(root.getAttribute("uid"), attribute(root, "name")));
		if (root.hasAttribute("type")) {
			result.setType(WorkflowMessage.MessageType.valueOf(root.getAttribute("type")));
		}
		result.setKey(attribute(root, "key"));
		Element source = child(root, "source");
		if (source != null) {
			result.setSource(new TCPDevice(source.getAttribute("ip"), Integer.parseInt(source.getAttribute("port"))));
		}
		Element command = child(root, "command");
		if (command != null) {
			result.setCommand(new WPCLCommand(command.getAttribute("name"), values(command, "parameter")));
		}
		result.getPayload().getValues().putAll(values(root, "value"));
		return result;
	}

	public IMessage convert(WorkflowMessage message) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = document.createElement("wpcl");
		document.appendChild(root);
		root.setAttribute("uid", message.getMessageUID().getUID());
		setAttribute(root, "name", message.getMessageUID().getName());
		setAttribute(root, "type", message.getType() == null ? null : message.getType().name());
		setAttribute(root, "key", message.getKey());
		if (message.getSource() != null) {
			TCPDevice device = (TCPDevice) message.getSource();
			Element source = document.createElement("source");
			source.setAttribute("ip", device.getIP());
			source.setAttribute("port", String.valueOf(device.getPort()));
			root.appendChild(source);
		}
		if (message.getCommand() != null) {
			Element command = document.createElement("command");
			command.setAttribute("name", message.getCommand().getName());
			addValues(command, "parameter", message.getCommand().getParameters());
			root.appendChild(command);
		}
		addValues(root, "value", message.getPayload().getValues());

		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter text = new StringWriter();
		transformer.transform(new DOMSource(document), new StreamResult(text));
		StringPayload payload = new StringPayload();
		payload.setContent(text.toString());
		return new MessageImpl(payload);
	}

	private static String attribute(Element element, String name) {
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	private static void setAttribute(Element element, String name, String value) {
		if (value != null) {
			element.setAttribute(name, value);
		}
	}

	private static Element child(Element parent, String tag) {
		NodeList nodes = parent.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? null : (Element) nodes.item(0);
	}

	private static Map<String, String> values(Element parent, String tag) {
		Map<String, String> values = new LinkedHashMap<String, String>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i) instanceof Element && ((Element) nodes.item(i)).getTagName().equals(tag)) {
				Element element = (Element) nodes.item(i);
				values.put(element.getAttribute("name"), attribute(element, "value"));
			}
		}
		return values;
	}

	private static void addValues(Element parent, String tag, Map<String, String> values) {
		for (Map.Entry<String, String> entry : values.entrySet()) {
			Element element = parent.getOwnerDocument().createElement(tag);
			element.setAttribute("name", entry.getKey());
			setAttribute(element, "value", entry.getValue());
			parent.appendChild(element);
		}
	}
}
