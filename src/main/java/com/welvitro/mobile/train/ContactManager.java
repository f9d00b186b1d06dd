package com.welvitro.mobile.train;

/**
 * Owns every contact in one doubly linked world list and also threads each contact into the edge
 * lists of both bodies. Contacts are added from broad-phase pairs in handle() and pruned in
 * updateContacts().
 */
public class ContactManager implements Callback {
    private final ContactFactory factory;

    /**
     * The head of the contact list.
     */

    public Contact head = null;

    /**
     * The number of contacts in the world
     */
    public int contactCount = 0;

    /**
     * The contact filter
     */
    public ContactFilter filter = new ContactFilter();

    /**
     * The contact listener
     */
    public SceneVisitor listener = null;

    /**
     * The broadphase is used for computing pairs
     */
    public BroadPhase broadPhase = new BroadPhase();

    /**
     * Constructs a contact manager
     */
    public ContactManager(ContactFactory contactFactory) {
        this.factory = contactFactory;
    }

    /**
     * Unlinks the contact from the world list and from both bodies' edge lists, then returns it to
     * the factory. The listener's exit fires before unlinking, and only for contacts that are
     * touching.
     */
    public void destroyContact(Contact c) {
        Sprite a = c.getBodyA();
        Sprite b = c.getBodyB();
        PhysicsBody n1 = a.getScene();
        PhysicsBody n2 = b.getScene();

        if (this.listener != null && c.isTouching()) {
            this.listener.exit(c);
        }

        // Remove from the world
        if (c.prev != null) {
            c.prev.next = c.next;
        }
        if (c.next != null) {
            c.next.prev = c.prev;
        }
        if (c == head) {
            head = c.next;
        }

        // Remove from body 1
        if (c.sweepA.prev != null) {
            c.sweepA.prev.next = c.sweepA.next;
        }
        if (c.sweepA.next != null) {
            c.sweepA.next.prev = c.sweepA.prev;
        }
        if (c.sweepA == n1.contactList) {
            n1.contactList = c.sweepA.next;
        }

        // Remove from body 2
        if (c.sweepB.prev != null) {
            c.sweepB.prev.next = c.sweepB.next;
        }
        if (c.sweepB.next != null) {
            c.sweepB.next.prev = c.sweepB.prev;
        }
        if (c.sweepB == n2.contactList) {
            n2.contactList = c.sweepB.next;
        }

        this.factory.destroy(c);
        --this.contactCount;
    }

    // Called by the broad-phase for each new pair of overlapping proxies.
    @Override
    public void handle(Object a, Object b) {
        Sprite nodeA = (Sprite) a;
        Sprite nodeB = (Sprite) b;

        PhysicsBody n1 = nodeA.getScene();
        PhysicsBody n2 = nodeB.getScene();

        // Two shapes on the same body never form a contact.
        if (n1 == n2)
            return;

        // Is this contact already added?
        for (ContactEdge ce = n2.getContactList(); ce != null; ce = ce.next) {
            if (ce.other == n1) {
                // A contact already exists.
                Sprite e1 = ce.contact.getBodyA();
                Sprite e2 = ce.contact.getBodyB();
                if (e1 == nodeA && e2 == nodeB) {
                    return;
                }
                if (e1 == nodeB && e2 == nodeA)
                    return;
            }
        }

        // Can these bodies collide?
        if (n2.shouldCollideWith(n1) == false) {
            return;
        }

        // Check user filtering.
        if (this.filter != null && this.filter.shouldCollide(nodeA, nodeB) == false) {
            return;
        }

        // Call the factory.
        Contact c = this.factory.create(nodeA, nodeB);

        // Contact creation may swap shapes.
        nodeA = c.getBodyA();
        nodeB = c.getBodyB();
        n1 = nodeA.getScene();
        n2 = nodeB.getScene();

        // Insert into the world.
        c.prev = null;
        c.next = head;
        if (head != null) {
            head.prev = c;
        }
        head = c;
        ++this.contactCount;

        // Connect to body 1
        c.sweepA.contact = c;
        c.sweepA.other = n2;
        c.sweepA.prev = null;
        c.sweepA.next = n1.contactList;
        if (n1.contactList != null) {
            n1.contactList.prev = c.sweepA;
        }
        n1.contactList = c.sweepA;

        // Connect to body 2
        c.sweepB.contact = c;
        c.sweepB.other = n1;
        c.sweepB.prev = null;
        c.sweepB.next = n2.contactList;
        if (n2.contactList != null) {
            n2.contactList.prev = c.sweepB;
        }
        n2.contactList = c.sweepB;
    }

    public void findNewContacts() {
        this.broadPhase.updatePairs(this);
    }

    /**
     * This is the top level collision call for the time step. Here all the
     * narrow phase collision is processed for the world contact list.
     */
    public void updateContacts() {
        Contact c = this.head;
        while (c != null) {
            Contact c0 = c;
            // The successor is captured before c0 can be destroyed. Each destroy branch re-reads
            // it from the doomed contact before unlinking.
            c = c.getNext();

            Sprite basea = c0.getBodyA();
            Sprite baseb = c0.getBodyB();
            PhysicsBody n1 = basea.getScene();
            PhysicsBody n2 = baseb.getScene();

            // At least one body must be awake.
            if (n1.isAwake() == false && n2.isAwake() == false) {
                // Contacts between two sleeping bodies are kept but not updated.
                continue;
            }

            // Check user filtering.
            if ((c0.state & 8) == 8) {
                if (n2.shouldCollideWith(n1) == false) {
                    Contact c2 = c0;
                    c = c2.getNext();
                    destroyContact(c2);
                    continue;
                }
                if (this.filter != null && this.filter.shouldCollide(basea, baseb) == false) {
                    Contact c2 = c0;
                    c = c2.getNext();
                    destroyContact(c2);
                    continue;
                }
                // Clear the filtering flag.
                c0.state &= ~8;
            }

            BaseWidget proxyA = basea.handle;
            BaseWidget proxyB = baseb.handle;
            boolean overlap = this.broadPhase.testOverlap(proxyA, proxyB);

            // Here we destroy contacts that cease to overlap in the broad-phase.
            if (overlap == false) {
                Contact c2 = c0;
                c = c2.getNext();
                destroyContact(c2);
                continue;
            }

            // The contact persists.
            c0.update(listener);
        }
    }
}
