// Stand-in for the game's VertexFormat: an ordered list of vertex elements with byte sizes.
package com.mojang.renderpearl.api.vertex;

import java.util.List;

public final class VertexFormat {
	public enum Element {
		POSITION(12), COLOR(4), UV0(8), UV1(4), UV2(4), NORMAL(4);

		private final int size;

		Element(int size) {
			this.size = size;
		}

		public int size() {
			return size;
		}
	}

	private final String name;
	private final List<Element> elements;
	private final int vertexSize;

	private VertexFormat(String name, List<Element> elements) {
		this.name = name;
		this.elements = List.copyOf(elements);
		int size = 0;
		for (Element e : elements) size += e.size();
		this.vertexSize = size;
	}

	public static VertexFormat of(String name, Element... elements) {
		return new VertexFormat(name, List.of(elements));
	}

	public List<Element> getElements() {
		return elements;
	}

	public boolean contains(Element element) {
		return elements.contains(element);
	}

	public int getVertexSize() {
		return vertexSize;
	}

	@Override
	public String toString() {
		return "VertexFormat[" + name + "]";
	}
}
