/*
 * Registers five structure types and five structure piece types in the macabre namespace when the
 * matching registry events fire, and stores each registered object in a public static field for
 * worldgen code to use. Each structure type serves its structure class's CODEC, and each piece
 * type builds a piece from saved NBT. A type and its piece share an id without clashing because
 * they sit in different registries.
 */
package com.gallatix.macabrefix;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

/// Registers the structure types and structure piece types of the added worldgen structures.
@EventBusSubscriber(modid = "macabre")
public final class MacabreStructures {

    /**
     * These fields stay null until the structure type or structure piece registry event has run,
     * so reading them earlier gives null.
     */
    public static StructureType<ArchStructure> ARCH_TYPE;
    public static StructurePieceType ARCH_PIECE;
    public static StructureType<TumorSpikeStructure> TUMOR_SPIKE_TYPE;
    public static StructurePieceType TUMOR_SPIKE_PIECE;
    public static StructureType<FoldCraterStructure> FOLD_CRATER_TYPE;
    public static StructurePieceType FOLD_CRATER_PIECE;
    public static StructureType<MesaButteStructure> MESA_BUTTE_TYPE;
    public static StructurePieceType MESA_BUTTE_PIECE;
    public static StructureType<CliffSpireStructure> CLIFF_SPIRE_TYPE;
    public static StructurePieceType CLIFF_SPIRE_PIECE;

    private MacabreStructures() {
    }

    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        // RegisterEvent fires once per registry and register runs the lambda only for the matching
        // key, so each block assigns its fields only on its own registry's pass.
        event.register(Registries.STRUCTURE_TYPE, helper -> {
            // Assigning the field before registering means the stored object is the exact instance
            // placed in the registry.
            ARCH_TYPE = () -> ArchStructure.CODEC;
            helper.register(Identifier.fromNamespaceAndPath("macabre", "swamp_arch"), ARCH_TYPE);
            TUMOR_SPIKE_TYPE = () -> TumorSpikeStructure.CODEC;
            helper.register(Identifier.fromNamespaceAndPath("macabre", "tumor_spike"), TUMOR_SPIKE_TYPE);
            FOLD_CRATER_TYPE = () -> FoldCraterStructure.CODEC;
            helper.register(Identifier.fromNamespaceAndPath("macabre", "fold_crater"), FOLD_CRATER_TYPE);
            MESA_BUTTE_TYPE = () -> MesaButteStructure.CODEC;
            helper.register(Identifier.fromNamespaceAndPath("macabre", "mesa_butte"), MESA_BUTTE_TYPE);
            CLIFF_SPIRE_TYPE = () -> CliffSpireStructure.CODEC;
            helper.register(Identifier.fromNamespaceAndPath("macabre", "cliff_spire"), CLIFF_SPIRE_TYPE);
        });
        // Pieces load from NBT alone, so they are registered in the contextless form.
        event.register(Registries.STRUCTURE_PIECE, helper -> {
            ARCH_PIECE = (StructurePieceType.ContextlessType) ArchPiece::new;
            helper.register(Identifier.fromNamespaceAndPath("macabre", "swamp_arch"), ARCH_PIECE);
            TUMOR_SPIKE_PIECE = (StructurePieceType.ContextlessType) TumorSpikePiece::new;
            helper.register(Identifier.fromNamespaceAndPath("macabre", "tumor_spike"), TUMOR_SPIKE_PIECE);
            FOLD_CRATER_PIECE = (StructurePieceType.ContextlessType) FoldCraterPiece::new;
            helper.register(Identifier.fromNamespaceAndPath("macabre", "fold_crater"), FOLD_CRATER_PIECE);
            // The mesa butte and cliff spire pieces are nested Piece classes of their structures,
            // while the other three are standalone classes.
            MESA_BUTTE_PIECE = (StructurePieceType.ContextlessType) MesaButteStructure.Piece::new;
            helper.register(Identifier.fromNamespaceAndPath("macabre", "mesa_butte"), MESA_BUTTE_PIECE);
            CLIFF_SPIRE_PIECE = (StructurePieceType.ContextlessType) CliffSpireStructure.Piece::new;
            helper.register(Identifier.fromNamespaceAndPath("macabre", "cliff_spire"), CLIFF_SPIRE_PIECE);
        });
    }
}
