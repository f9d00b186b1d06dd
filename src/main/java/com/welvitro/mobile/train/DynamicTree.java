package com.welvitro.mobile.train;

/**
 * Bounding-box tree of the broad phase. Each leaf holds one proxy with a box widened by
 * Config.aabbExtension, so small moves do not touch the tree. Nodes are BaseWidgets kept in an
 * array by id: x is the id, index the first child (-1 for a leaf), y the second child, itemWidth
 * the parent (-1 for the root), count the height and data the user data of a leaf.
 */
public class DynamicTree {
	private BaseWidget[] nodes = new BaseWidget[16];
	private int nodeCount = 0;
	private int[] freeIds = new int[16];
	private int freeCount = 0;
	private int root = -1;
	private int[] stack = new int[64];
	private final AABB combined = new AABB();
	private final AABB scratch = new AABB();

	public DynamicTree() {
	}

	/**
	 * Adds a leaf for aabb; the returned node's x is its id for getUserData.
	 */
	public final BaseWidget createProxy(AABB aabb, Object userData) {
		BaseWidget node = allocateNode();
		node.bounds.min.coordX = aabb.min.coordX - Config.aabbExtension;
		node.bounds.min.coordY = aabb.min.coordY - Config.aabbExtension;
		node.bounds.max.coordX = aabb.max.coordX + Config.aabbExtension;
		node.bounds.max.coordY = aabb.max.coordY + Config.aabbExtension;
		node.data = userData;
		node.count = 0;
		insertLeaf(node.x);
		return node;
	}

	public final void destroyProxy(BaseWidget node) {
		removeLeaf(node.x);
		freeNode(node.x);
	}

	/**
	 * Returns false while aabb still lies inside the leaf's widened box. Otherwise the leaf gets a
	 * new box, widened and stretched along displacement, and true is returned.
	 */
	public final boolean moveProxy(BaseWidget node, AABB aabb, Vec2 displacement) {
		if (aabb.contains(node.bounds)) {
			return false;
		}

		removeLeaf(node.x);

		AABB b = node.bounds;
		b.min.coordX = aabb.min.coordX - Config.aabbExtension;
		b.min.coordY = aabb.min.coordY - Config.aabbExtension;
		b.max.coordX = aabb.max.coordX + Config.aabbExtension;
		b.max.coordY = aabb.max.coordY + Config.aabbExtension;

		// Stretch the box the way the body moves, so it lasts a few steps.
		float dx = Config.aabbMultiplier * displacement.coordX;
		float dy = Config.aabbMultiplier * displacement.coordY;
		if (dx < 0.0f) {
			b.min.coordX += dx;
		} else {
			b.max.coordX += dx;
		}
		if (dy < 0.0f) {
			b.min.coordY += dy;
		} else {
			b.max.coordY += dy;
		}

		insertLeaf(node.x);
		return true;
	}

	public final Object getUserData(int id) {
		return nodes[id].data;
	}

	/**
	 * Calls callback.accept for every leaf whose box overlaps aabb, until accept returns false.
	 */
	public final void query(ItemFilter callback, AABB aabb) {
		if (root == -1) {
			return;
		}
		int top = 0;
		stack[top++] = root;

		while (top > 0) {
			BaseWidget node = nodes[stack[--top]];

			if (AABB.overlaps(node.bounds, aabb)) {
				if (node.isUnset()) {
					if (!callback.accept(node)) {
						return;
					}
				} else {
					if (top + 2 > stack.length) {
						int[] old = stack;
						stack = new int[old.length * 2];
						System.arraycopy(old, 0, stack, 0, old.length);
					}
					stack[top++] = node.index;
					stack[top++] = node.y;
				}
			}
		}
	}

	private BaseWidget allocateNode() {
		int id;
		if (freeCount > 0) {
			id = freeIds[--freeCount];
		} else {
			if (nodeCount == nodes.length) {
				BaseWidget[] old = nodes;
				nodes = new BaseWidget[old.length * 2];
				System.arraycopy(old, 0, nodes, 0, old.length);
			}
			id = nodeCount++;
			nodes[id] = new BaseWidget();
		}
		BaseWidget node = nodes[id];
		node.x = id;
		node.index = -1;
		node.y = -1;
		node.itemWidth = -1;
		node.count = 0;
		node.data = null;
		return node;
	}

	private void freeNode(int id) {
		nodes[id].data = null;
		nodes[id].count = -1;
		if (freeCount == freeIds.length) {
			int[] old = freeIds;
			freeIds = new int[old.length * 2];
			System.arraycopy(old, 0, freeIds, 0, old.length);
		}
		freeIds[freeCount++] = id;
	}

	/**
	 * Walks down to the sibling that grows the tree's perimeter least, pairs the leaf with it
	 * under a new parent and refits the boxes above.
	 */
	private void insertLeaf(int leaf) {
		if (root == -1) {
			root = leaf;
			nodes[leaf].itemWidth = -1;
			return;
		}

		AABB leafBox = nodes[leaf].bounds;
		int sibling = root;
		while (!nodes[sibling].isUnset()) {
			BaseWidget node = nodes[sibling];
			int child1 = node.index;
			int child2 = node.y;

			float area = node.bounds.perimeter();
			combined.union(node.bounds, leafBox);
			float combinedArea = combined.perimeter();

			// Cost of making a new parent for this node and the leaf.
			float cost = 2.0f * combinedArea;
			// Minimum cost of pushing the leaf further down.
			float inheritanceCost = 2.0f * (combinedArea - area);

			float cost1 = descendCost(nodes[child1], leafBox) + inheritanceCost;
			float cost2 = descendCost(nodes[child2], leafBox) + inheritanceCost;

			if (cost < cost1 && cost < cost2) {
				break;
			}
			sibling = cost1 < cost2 ? child1 : child2;
		}

		int oldParent = nodes[sibling].itemWidth;
		BaseWidget parent = allocateNode();
		int newParent = parent.x;
		parent.itemWidth = oldParent;
		parent.bounds.union(leafBox, nodes[sibling].bounds);
		parent.count = nodes[sibling].count + 1;
		parent.index = sibling;
		parent.y = leaf;
		nodes[sibling].itemWidth = newParent;
		nodes[leaf].itemWidth = newParent;

		if (oldParent != -1) {
			if (nodes[oldParent].index == sibling) {
				nodes[oldParent].index = newParent;
			} else {
				nodes[oldParent].y = newParent;
			}
		} else {
			root = newParent;
		}

		refit(parent.itemWidth);
	}

	private float descendCost(BaseWidget child, AABB leafBox) {
		scratch.union(leafBox, child.bounds);
		if (child.isUnset()) {
			return scratch.perimeter();
		}
		return scratch.perimeter() - child.bounds.perimeter();
	}

	private void removeLeaf(int leaf) {
		if (leaf == root) {
			root = -1;
			return;
		}

		int parent = nodes[leaf].itemWidth;
		int grandParent = nodes[parent].itemWidth;
		int sibling = nodes[parent].index == leaf ? nodes[parent].y : nodes[parent].index;

		if (grandParent != -1) {
			// The sibling takes the parent's place.
			if (nodes[grandParent].index == parent) {
				nodes[grandParent].index = sibling;
			} else {
				nodes[grandParent].y = sibling;
			}
			nodes[sibling].itemWidth = grandParent;
			freeNode(parent);
			refit(grandParent);
		} else {
			root = sibling;
			nodes[sibling].itemWidth = -1;
			freeNode(parent);
		}
		nodes[leaf].itemWidth = -1;
	}

	/**
	 * Recomputes the boxes and heights from id up to the root.
	 */
	private void refit(int id) {
		while (id != -1) {
			BaseWidget node = nodes[id];
			BaseWidget child1 = nodes[node.index];
			BaseWidget child2 = nodes[node.y];
			node.bounds.union(child1.bounds, child2.bounds);
			node.count = 1 + FastMath.max(child1.count, child2.count);
			id = node.itemWidth;
		}
	}
}
