/*
 * Intercepts right-clicks on a block with an item frame or glow item frame and spawns an inset
 * frame entity against the clicked part of the block's shape. It only acts when that part is not
 * the outer face of the block cell, or when the cell in front of the face is not air; otherwise
 * the click is left to vanilla. onRightClickBlock gathers the hit, and findClickedSurface with
 * containsFacePoint picks the exact surface coordinate. createFrameCenter and createAttachmentBox
 * turn that coordinate into world geometry, and both are public, so any caller with the same
 * support position, face and surface gets the same centre and box.
 */
package jf.crimson.coreoverhaul;

import java.util.List;

import jf.crimson.coreoverhaul.entity.InsetGlowItemFrameEntity;
import jf.crimson.coreoverhaul.entity.InsetItemFrameEntity;
import jf.crimson.coreoverhaul.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber(modid = CoreOverhaul.MODID)
public final class InsetItemFramePlacementEvents {
    /**
     * Tolerance of 1/128 block. It lets a hit point sit just outside a box's edges, and it treats
     * a surface this close to 0 or 1 as the block's outer face.
     */
    private static final double POSITION_EPSILON = 0.0078125D;
    /**
     * Half the frame's extent across the face, so the attachment box spans 0.75 block on both axes
     * parallel to the face.
     */
    private static final double FRAME_HALF_SIZE = 0.375D;
    /**
     * Thickness of the attachment box, measured outward from the frame centre along the face
     * normal.
     */
    private static final double FRAME_DEPTH = 0.0625D;
    /**
     * Gap of 1/512 block added outward from the clicked surface when placing the frame centre, so
     * the centre lies just off the shape rather than exactly on it.
     */
    public static final double SURFACE_OFFSET = 0.001953125D;

    private InsetItemFramePlacementEvents() {
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!Config.isInsetItemFramesEnabled()) {
            return;
        }

        ItemStack stack = event.getItemStack();
        if (!stack.is(Items.ITEM_FRAME) && !stack.is(Items.GLOW_ITEM_FRAME)) {
            return;
        }

        Player player = event.getEntity();
        BlockHitResult hit = event.getHitVec();
        Direction face = hit.getDirection();
        Level level = event.getLevel();
        BlockPos supportPos = hit.getBlockPos();
        BlockState supportState = level.getBlockState(supportPos);
        if (supportState.isAir()) {
            return;
        }

        // The shape is in block-local coordinates, which is why the hit location is converted to
        // block-local coordinates below before it is compared with the shape's boxes.
        VoxelShape shape = supportState.getShape(level, supportPos, CollisionContext.of(player));
        if (shape.isEmpty()) {
            return;
        }

        Vec3 hitLocation = hit.getLocation();
        double localX = hitLocation.x - supportPos.getX();
        double localY = hitLocation.y - supportPos.getY();
        double localZ = hitLocation.z - supportPos.getZ();
        double surface = findClickedSurface(shape, face, localX, localY, localZ);
        // NaN means no box of the shape spans the hit point on this face, so placement is left to
        // vanilla.
        if (Double.isNaN(surface)) {
            return;
        }

        // Example: the top of a bottom slab gives surface 0.5 with face UP, which is below 1 -
        // 1/128, so it is interior and an inset frame is placed even with air above. The top of a
        // full block gives 1.0, which is exterior.
        boolean exterior = isExteriorSurface(face, surface);
        BlockPos outsidePos = supportPos.relative(face);
        // A player who may not build here, such as one in adventure mode, is left to vanilla.
        if (!player.mayUseItemAt(outsidePos, face, stack)) {
            return;
        }
        boolean outsideOccupied = !level.getBlockState(outsidePos).isAir();
        // An outer face with air in front is the ordinary vanilla case and is left alone; an outer
        // face is taken over only when the cell in front holds something.
        if (exterior && !outsideOccupied) {
            return;
        }

        // Refuse placement where an inset frame already occupies the spot.
        AABB bounds = createAttachmentBox(supportPos, face, (float) surface);
        // Shrinks the box by 0.002 on every side, so a frame that only borders this spot does not
        // count as occupying it.
        AABB overlapBounds = bounds.deflate(2.0E-3D);
        boolean normalFramePresent = !level.getEntitiesOfClass(InsetItemFrameEntity.class, overlapBounds).isEmpty();
        boolean glowFramePresent = !level.getEntitiesOfClass(InsetGlowItemFrameEntity.class, overlapBounds).isEmpty();
        if (normalFramePresent || glowFramePresent) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.FAIL);
            return;
        }

        // Cancelling stops vanilla placement on both sides; only the server branch below creates
        // the entity and consumes the item.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.sidedSuccess(level.isClientSide));
        if (level instanceof ServerLevel serverLevel) {
            boolean glow = stack.is(Items.GLOW_ITEM_FRAME);
            if (glow) {
                InsetGlowItemFrameEntity frame = ModEntities.INSET_GLOW_ITEM_FRAME.get().create(serverLevel);
                if (frame == null) {
                    return;
                }

                // The frame receives the same support position, face and surface that the overlap
                // check above was built from.
                frame.initializeInset(supportPos, face, (float) surface);
                serverLevel.addFreshEntity(frame);
                serverLevel.playSound(null, frame.getX(), frame.getY(), frame.getZ(), SoundEvents.ITEM_FRAME_PLACE,
                        SoundSource.BLOCKS, 1.0F, 1.0F);
            } else {
                InsetItemFrameEntity frame = ModEntities.INSET_ITEM_FRAME.get().create(serverLevel);
                if (frame == null) {
                    return;
                }

                frame.initializeInset(supportPos, face, (float) surface);
                serverLevel.addFreshEntity(frame);
                serverLevel.playSound(null, frame.getX(), frame.getY(), frame.getZ(), SoundEvents.ITEM_FRAME_PLACE,
                        SoundSource.BLOCKS, 1.0F, 1.0F);
            }

            // Players with instabuild keep the stack; everyone else spends one frame.
            if (!player.getAbilities().instabuild) {
                stack.shrink(1);
            }
        }
    }

    /**
     * Among the boxes whose face-parallel extent contains the hit, returns the box side on the
     * clicked face whose coordinate is nearest the hit along the face axis, or NaN if none match.
     * Example with stairs, boxes [y 0..0.5, full] and [y 0.5..1, z 0..0.5]: an UP click at z 0.25,
     * y 1.0 matches both with distances 0.5 and 0, so 1.0 is returned; at z 0.75 only the lower
     * box matches and 0.5 is returned.
     */
    private static double findClickedSurface(VoxelShape shape, Direction face, double localX, double localY, double localZ) {
        List<AABB> boxes = shape.toAabbs();
        double selected = Double.NaN;
        double bestDistance = Double.MAX_VALUE;

        for (AABB box : boxes) {
            if (!containsFacePoint(box, face, localX, localY, localZ)) {
                continue;
            }

            // Takes the box side facing the clicked direction, such as maxY for UP and minY for
            // DOWN.
            double surface = switch (face) {
                case EAST -> box.maxX;
                case WEST -> box.minX;
                case UP -> box.maxY;
                case DOWN -> box.minY;
                case SOUTH -> box.maxZ;
                case NORTH -> box.minZ;
            };

            double hitAxis = switch (face.getAxis()) {
                case X -> localX;
                case Y -> localY;
                case Z -> localZ;
            };

            double distance = Math.abs(hitAxis - surface);
            // The strict comparison keeps the first box when two are equally near.
            if (distance < bestDistance) {
                bestDistance = distance;
                selected = surface;
            }
        }

        return selected;
    }

    /**
     * Tests only the two axes parallel to the face, each widened by POSITION_EPSILON; the
     * coordinate along the face normal is judged by distance in findClickedSurface.
     */
    private static boolean containsFacePoint(AABB box, Direction face, double x, double y, double z) {
        return switch (face.getAxis()) {
            case X -> y >= box.minY - POSITION_EPSILON && y <= box.maxY + POSITION_EPSILON
                    && z >= box.minZ - POSITION_EPSILON && z <= box.maxZ + POSITION_EPSILON;
            case Y -> x >= box.minX - POSITION_EPSILON && x <= box.maxX + POSITION_EPSILON
                    && z >= box.minZ - POSITION_EPSILON && z <= box.maxZ + POSITION_EPSILON;
            case Z -> x >= box.minX - POSITION_EPSILON && x <= box.maxX + POSITION_EPSILON
                    && y >= box.minY - POSITION_EPSILON && y <= box.maxY + POSITION_EPSILON;
        };
    }

    private static boolean isExteriorSurface(Direction face, double surface) {
        return switch (face) {
            // Positive faces are exterior near 1 and negative faces near 0. For example, WEST with
            // surface 0.005 is exterior because 0.005 <= 0.0078125.
            case EAST, UP, SOUTH -> surface >= 1.0D - POSITION_EPSILON;
            case WEST, DOWN, NORTH -> surface <= POSITION_EPSILON;
        };
    }

    /**
     * Centres the frame on the block along the two face-parallel axes. Along the face axis, it
     * sits at the surface plus SURFACE_OFFSET in the face direction. Example: UP on a support at y
     * 64 with surface 0.5 gives y 64.501953125, with x and z at the block position plus 0.5.
     */
    public static Vec3 createFrameCenter(BlockPos supportPos, Direction face, float surfacePosition) {
        double x = supportPos.getX() + 0.5D;
        double y = supportPos.getY() + 0.5D;
        double z = supportPos.getZ() + 0.5D;
        switch (face.getAxis()) {
            case X -> x = supportPos.getX() + surfacePosition + face.getStepX() * SURFACE_OFFSET;
            case Y -> y = supportPos.getY() + surfacePosition + face.getStepY() * SURFACE_OFFSET;
            case Z -> z = supportPos.getZ() + surfacePosition + face.getStepZ() * SURFACE_OFFSET;
        }
        return new Vec3(x, y, z);
    }

    /**
     * Builds a box 0.75 by 0.75 across the face and FRAME_DEPTH thick, running outward from the
     * centre. min and max order the two ends because negative faces step in the negative
     * direction. Example: NORTH at block z 10 with surface 0.5 has centre z 10.498046875, so the
     * box spans z 10.435546875 to 10.498046875.
     */
    public static AABB createAttachmentBox(BlockPos supportPos, Direction face, float surfacePosition) {
        Vec3 center = createFrameCenter(supportPos, face, surfacePosition);
        double outwardX = face.getStepX() * FRAME_DEPTH;
        double outwardY = face.getStepY() * FRAME_DEPTH;
        double outwardZ = face.getStepZ() * FRAME_DEPTH;
        return switch (face.getAxis()) {
            case X -> new AABB(Math.min(center.x, center.x + outwardX), center.y - FRAME_HALF_SIZE,
                    center.z - FRAME_HALF_SIZE, Math.max(center.x, center.x + outwardX),
                    center.y + FRAME_HALF_SIZE, center.z + FRAME_HALF_SIZE);
            case Y -> new AABB(center.x - FRAME_HALF_SIZE, Math.min(center.y, center.y + outwardY),
                    center.z - FRAME_HALF_SIZE, center.x + FRAME_HALF_SIZE,
                    Math.max(center.y, center.y + outwardY), center.z + FRAME_HALF_SIZE);
            case Z -> new AABB(center.x - FRAME_HALF_SIZE, center.y - FRAME_HALF_SIZE,
                    Math.min(center.z, center.z + outwardZ), center.x + FRAME_HALF_SIZE,
                    center.y + FRAME_HALF_SIZE, Math.max(center.z, center.z + outwardZ));
        };
    }
}
