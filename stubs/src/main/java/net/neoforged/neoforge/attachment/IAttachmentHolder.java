// Stand-in for the loader's IAttachmentHolder: something that carries attachment data by type.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

public interface IAttachmentHolder {
	/** The value of the type, made from its default (and kept) if absent. */
	<T> T getData(AttachmentType<T> type);

	default <T> T getData(Supplier<AttachmentType<T>> type) {
		return getData(type.get());
	}

	/** Sets the value; returns the previous one (null if none). */
	<T> T setData(AttachmentType<T> type, T data);

	default <T> T setData(Supplier<AttachmentType<T>> type, T data) {
		return setData(type.get(), data);
	}

	boolean hasData(AttachmentType<?> type);
}
