/*
 * Lets a wool or moss carpet item be placed as a thin entity resting on a partial-height top
 * surface, such as a slab or a stair's lower step, where vanilla block placement would not put it.
 * The right-click handler filters by config, item, sneak state and clicked face. It then asks
 * findAvailableTopSurface which top of the support's shape lies under the hit point and checks for
 * an existing carpet entity in that spot. On the server it spawns and initializes a
 * PlacedCarpetEntity. The public helpers build the same geometry from a support position and a
 * surface height.
 */
package jf.crimson.coreoverhaul;

import java.util.List;

import jf.crimson.coreoverhaul.entity.PlacedCarpetEntity;
import jf.crimson.coreoverhaul.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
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
public final class CarpetPlacementEvents {
    /**
     * One pixel: 1/16 = 0.0625 blocks. It is the carpet box height, the horizontal reach of the
     * fallback surface search, and, halved to 1/32, the tolerance in hasSupport.
     */
    public static final double CARPET_HEIGHT = 1.0D / 16.0D;

    /**
     * Tolerance of 1/128 = 0.0078125 for float noise in hit positions: it widens box footprints,
     * lets a top sit just above the hit, and sets the full-top threshold at 1 - 1/128.
     */
    private static final double POSITION_EPSILON = 1.0D / 128.0D;
    /**
     * Horizontal shrink on each side of the carpet box, so a box spans 0.998 of the block width.
     */
    private static final double BOUNDS_INSET = 0.001D;
    /**
     * Extra shrink applied before searching for existing carpets, so a carpet box that only
     * reaches within 0.002 of the new one does not block placement.
     */
    private static final double OVERLAP_CHECK_INSET = 0.002D;

    private CarpetPlacementEvents() {
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!Config.isCarpetPlacementEnabled()) {
            return;
        }

        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();

        if (!(stack.getItem() instanceof BlockItem blockItem)) {
            return;
        }

        Block carpet = blockItem.getBlock();
        if (!isSupportedCarpet(carpet)) {
            return;
        }

        // Sneaking with a carpet that vanilla could place normally leaves the click to vanilla.
        // Without sneaking, the code below may still take over.
        if (player.isShiftKeyDown() && canPlaceNormally(player, event, carpet)) {
            return;
        }

        Level level = event.getLevel();
        BlockHitResult hit = event.getHitVec();

        // Only top faces are handled; the surface search filter and hasSupport also assume
        // Direction.UP.
        if (hit.getDirection() != Direction.UP) {
            return;
        }

        BlockPos supportPos = hit.getBlockPos();
        BlockState supportState = level.getBlockState(supportPos);
        // Permission is checked for the space above the support, where a vanilla carpet would go.
        if (supportState.isAir() || !player.mayUseItemAt(supportPos.above(), Direction.UP, stack)) {
            return;
        }

        // The shape's boxes are in block-local 0..1 coordinates, which is why the hit point is
        // converted to local coordinates next.
        VoxelShape supportShape = supportState.getShape(level, supportPos, CollisionContext.of(player));
        if (supportShape.isEmpty()) {
            return;
        }

        Vec3 hitLocation = hit.getLocation();
        double localX = hitLocation.x - supportPos.getX();
        double localY = hitLocation.y - supportPos.getY();
        double localZ = hitLocation.z - supportPos.getZ();
        double surfaceHeight = findAvailableTopSurface(supportShape, localX, localY, localZ, hit.getDirection());
        if (surfaceHeight < 0.0D) {
            return;
        }

        // A top at or above 1 - 1/128 with air above is the ordinary vanilla case, so the click is
        // left alone. A full top under a non-air block, or any lower top, is handled here.
        boolean fullTopSurface = surfaceHeight >= 1.0D - POSITION_EPSILON;
        BlockState spaceState = level.getBlockState(supportPos.above());
        if (fullTopSurface && spaceState.isAir()) {
            return;
        }

        // The search uses the same box that createAttachmentBox gives for this support and height,
        // so a second carpet at the same spot is caught.
        AABB proposedBox = createAttachmentBox(supportPos, Direction.UP, (float) surfaceHeight);
        AABB overlapCheckBox = proposedBox.deflate(OVERLAP_CHECK_INSET);
        if (!level.getEntitiesOfClass(PlacedCarpetEntity.class, overlapCheckBox).isEmpty()) {
            // Cancelling with FAIL also stops vanilla placement, so clicking an occupied spot does
            // nothing rather than falling through.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.FAIL);
            return;
        }

        // Cancellation happens on both sides before the server check, so the client does not also
        // try vanilla placement. sidedSuccess reports success on each side.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.sidedSuccess(level.isClientSide));

        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        // Only the server creates the entity. A null here returns after the click was already
        // cancelled, so nothing is placed and no item is used.
        PlacedCarpetEntity placedCarpet = ModEntities.PLACED_CARPET.get().create(serverLevel);
        if (placedCarpet == null) {
            return;
        }

        placedCarpet.initialize(carpet, supportPos, Direction.UP, (float) surfaceHeight);
        serverLevel.addFreshEntity(placedCarpet);

        // Creative players (instabuild) keep their stack.
        if (!player.getAbilities().instabuild) {
            stack.shrink(1);
        }

        // The place sound comes from the carpet's default state and plays at the new entity's
        // position. A null player argument sends it to everyone nearby, including the placer.
        BlockState carpetState = carpet.defaultBlockState();
        serverLevel.playSound(
                null,
                placedCarpet.getX(),
                placedCarpet.getY(),
                placedCarpet.getZ(),
                carpetState.getSoundType(serverLevel, supportPos, player).getPlaceSound(),
                SoundSource.BLOCKS,
                1.0F,
                1.0F
        );
    }

    private static boolean isSupportedCarpet(Block block) {
        return block.defaultBlockState().is(BlockTags.WOOL_CARPETS) || block == Blocks.MOSS_CARPET;
    }

    /**
     * Rebuilds the placement contexts from the event's hand and hit. Returns true only if the
     * target block is replaceable and the carpet's placement state exists and can survive there.
     */
    private static boolean canPlaceNormally(Player player, PlayerInteractEvent.RightClickBlock event, Block carpet) {
        UseOnContext useContext = new UseOnContext(player, event.getHand(), event.getHitVec());
        BlockPlaceContext placementContext = new BlockPlaceContext(useContext);
        BlockPos placementPos = placementContext.getClickedPos();
        BlockState existingState = event.getLevel().getBlockState(placementPos);
        if (!existingState.canBeReplaced(placementContext)) {
            return false;
        }

        BlockState placementState = carpet.getStateForPlacement(placementContext);
        return placementState != null && placementState.canSurvive(event.getLevel(), placementPos);
    }

    /**
     * Returns the maxY of the chosen box in block-local units, or -1 if no box qualifies. The
     * first pass keeps boxes whose footprint, widened by 1/128, contains the hit. It skips tops
     * more than 1/128 above the hit on an UP face and picks the top nearest the hit height.
     * Example: a hit at y 0.5 inside boxes with tops 0.5 and 1.0 skips the 1.0 top and returns
     * 0.5.
     */
    private static double findAvailableTopSurface(VoxelShape shape, double localX, double localY, double localZ, Direction clickedFace) {
        List<AABB> boxes = shape.toAabbs();
        double selectedHeight = -1.0D;
        double selectedDistance = Double.MAX_VALUE;

        for (AABB box : boxes) {
            if (!containsHorizontalPoint(box, localX, localZ)) {
                continue;
            }

            double top = box.maxY;
            double distance = Math.abs(localY - top);
            if (clickedFace == Direction.UP && top > localY + POSITION_EPSILON) {
                continue;
            }

            if (distance < selectedDistance) {
                selectedDistance = distance;
                selectedHeight = top;
            }
        }

        if (selectedHeight >= 0.0D) {
            return selectedHeight;
        }

        // Fallback used when the hit is outside every footprint. Boxes up to 1/16 away
        // horizontally compete on horizontal plus vertical distance, with no height filter.
        // Example: a hit at x 0.55, y 0.5 beside a box with maxX 0.5 and top 0.5 gives 0.05 + 0 =
        // 0.05, so 0.5 is chosen.
        double nearestCombinedDistance = Double.MAX_VALUE;
        for (AABB box : boxes) {
            double horizontalDistance = horizontalDistanceToBox(box, localX, localZ);
            if (horizontalDistance > CARPET_HEIGHT) {
                continue;
            }

            double top = box.maxY;
            double verticalDistance = Math.abs(localY - top);
            double combinedDistance = horizontalDistance + verticalDistance;
            if (combinedDistance < nearestCombinedDistance) {
                nearestCombinedDistance = combinedDistance;
                selectedHeight = top;
            }
        }

        return selectedHeight;
    }

    private static boolean containsHorizontalPoint(AABB box, double localX, double localZ) {
        return localX >= box.minX - POSITION_EPSILON
                && localX <= box.maxX + POSITION_EPSILON
                && localZ >= box.minZ - POSITION_EPSILON
                && localZ <= box.maxZ + POSITION_EPSILON;
    }

    private static double horizontalDistanceToBox(AABB box, double localX, double localZ) {
        // Per axis this is the gap outside the box, or 0 when the point lies between min and max.
        // Example: x 0.6 against 0..0.5 gives max(-0.6, 0.1) = 0.1.
        double distanceX = Math.max(box.minX - localX, Math.max(0.0D, localX - box.maxX));
        double distanceZ = Math.max(box.minZ - localZ, Math.max(0.0D, localZ - box.maxZ));
        return Math.sqrt(distanceX * distanceX + distanceZ * distanceZ);
    }

    /**
     * True only for UP when some box top is within 1/32 of surfacePosition. Example: a surface of
     * 0.5 is supported by any top from 0.46875 to 0.53125.
     */
    public static boolean hasSupport(VoxelShape supportShape, Direction face, float surfacePosition) {
        if (face != Direction.UP) {
            return false;
        }

        for (AABB box : supportShape.toAabbs()) {
            if (Math.abs(box.maxY - surfacePosition) <= CARPET_HEIGHT / 2.0D) {
                return true;
            }
        }
        return false;
    }

    /**
     * Centre of the block column at the surface height, in world coordinates; face is not used.
     */
    public static Vec3 createAttachmentPosition(BlockPos supportPos, Direction face, float surfacePosition) {
        return new Vec3(
                supportPos.getX() + 0.5D,
                supportPos.getY() + surfacePosition,
                supportPos.getZ() + 0.5D
        );
    }

    /**
     * World-space box 1/16 tall starting at the surface, with a 0.001 horizontal inset; face is
     * not used. Example: a support at y 64 with surface 0.5 gives y 64.5 to 64.5625.
     */
    public static AABB createAttachmentBox(BlockPos supportPos, Direction face, float surfacePosition) {
        double minX = supportPos.getX() + BOUNDS_INSET;
        double maxX = supportPos.getX() + 1.0D - BOUNDS_INSET;
        double minZ = supportPos.getZ() + BOUNDS_INSET;
        double maxZ = supportPos.getZ() + 1.0D - BOUNDS_INSET;
        double surfaceY = supportPos.getY() + surfacePosition;

        return new AABB(minX, surfaceY, minZ, maxX, surfaceY + CARPET_HEIGHT, maxZ);
    }
}
