// Stand-in: Play listener key
package unnamed;
public class ListenerToken{
Object l;String t;
public ListenerToken(Object l,String t){this.l=l;this.t=t;}
public boolean equals(Object o){return o instanceof ListenerToken k&&k.l==l&&k.t.equals(t);}
public int hashCode(){return System.identityHashCode(l)^t.hashCode();}
}
