// Stand-in for the loader's AttachmentHolder: attachment values kept in a map, saved and loaded under "neoforge:attachments".
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.common.util.ValueIOSerializable;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class AttachmentHolder implements IAttachmentHolder {
	public static final String ATTACHMENTS_KEY = "neoforge:attachments";
	private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getData(AttachmentType<T> type) {
		return (T) attachments.computeIfAbsent(type, AttachmentType::createDefault);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T setData(AttachmentType<T> type, T data) {
		// Null data and unregistered types are accepted here. NeoForge's holder rejects null with
		// Objects.requireNonNull and throws for a type that is not in the attachment registry.
		return (T) attachments.put(type, data);
	}

	@Override
	public boolean hasData(AttachmentType<?> type) {
		return attachments.containsKey(type);
	}

	/** Writes every serializable attachment under its registry id. */
	public void saveAttachments(ValueOutput output) {
		ValueOutput all = null;
		for (Map.Entry<AttachmentType<?>, Object> e : attachments.entrySet()) {
			Identifier id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(e.getKey());
			if (id == null || !e.getKey().isSerializable() || !(e.getValue() instanceof ValueIOSerializable value)) continue;
			if (all == null) all = output.child(ATTACHMENTS_KEY);
			value.serialize(all.child(id.toString()));
		}
	}

	/** Reads back the attachments saveAttachments wrote, for the types that are registered. */
	public void loadAttachments(ValueInput input) {
		input.child(ATTACHMENTS_KEY).ifPresent(all -> {
			for (AttachmentType<?> type : NeoForgeRegistries.ATTACHMENT_TYPES) {
				Identifier id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
				if (!type.isSerializable()) continue;
				all.child(id.toString()).ifPresent(in -> {
					Object value = type.createDefault();
					((ValueIOSerializable) value).deserialize(in);
					attachments.put(type, value);
				});
			}
		});
	}

	/** Copies the attachments whose type keeps them on death (serializable ones through a save and load). */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void copyOnDeath(IAttachmentHolder from, IAttachmentHolder to) {
		for (AttachmentType<?> type : NeoForgeRegistries.ATTACHMENT_TYPES) {
			if (!type.copyOnDeath() || !from.hasData(type)) continue;
			Object value = from.getData(type);
			if (value instanceof ValueIOSerializable s) {
				TagValueOutput out = TagValueOutput.createWithoutContext();
				s.serialize(out);
				Object copy = type.createDefault();
				((ValueIOSerializable) copy).deserialize(TagValueInput.create(out.buildResult()));
				value = copy;
			}
			to.setData((AttachmentType) type, value);
		}
	}
}
