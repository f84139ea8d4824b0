package kr.co.valreza.mship;

/** Manifest class, check permission */
public final class Manifest {

  public static final class permission {

    public static final String
    C2D_MESSAGE
    = "kr.co.valreza.mship.permission.C2D_MESSAGE";
  }
}
