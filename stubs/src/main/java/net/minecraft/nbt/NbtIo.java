// Stand-in for the game's NbtIo (binary NBT reading and writing, optionally gzip-compressed).
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
	private NbtIo() {
	}

	public static void write(CompoundTag tag, DataOutput out) throws IOException {
		writeAnyTag(tag, out);
	}

	public static void writeAnyTag(Tag tag, DataOutput out) throws IOException {
		out.writeByte(tag.getId());
		if (tag.getId() != Tag.TAG_END) {
			// The game's writeAnyTag and readAnyTag carry no name after the type byte. Here both
			// use an empty one, so network NBT has two extra bytes.
			out.writeUTF("");
			tag.write(out);
		}
	}

	public static Tag readAnyTag(DataInput in) throws IOException {
		byte type = in.readByte();
		if (type == Tag.TAG_END)
			return EndTag.INSTANCE;
		in.readUTF();
		return Tag.read(type, in, 0);
	}

	public static CompoundTag read(DataInput in) throws IOException {
		Tag t = readAnyTag(in);
		if (t instanceof CompoundTag c)
			return c;
		throw new IOException("Root tag must be a named compound tag");
	}

	public static void writeCompressed(CompoundTag tag, OutputStream out) throws IOException {
		DataOutputStream d = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(out)));
		write(tag, d);
		d.close();
	}

	public static CompoundTag readCompressed(InputStream in) throws IOException {
		try (DataInputStream d = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)))) {
			return read(d);
		}
	}

	public static void writeCompressed(CompoundTag tag, Path path) throws IOException {
		try (OutputStream out = Files.newOutputStream(path)) {
			writeCompressed(tag, out);
		}
	}

	public static CompoundTag readCompressed(Path path) throws IOException {
		try (InputStream in = Files.newInputStream(path)) {
			return readCompressed(in);
		}
	}
}
