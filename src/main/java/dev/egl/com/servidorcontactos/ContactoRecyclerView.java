/*
 * Holds one contact's id, name and phone number plus a selected flag as a plain mutable bean; each
 * constructor leaves the flag false, and the setters can change any field afterwards.
 */
package dev.egl.com.servidorcontactos;

public class ContactoRecyclerView {

    private String idContacto;
    private String nombreContacto;
    private String numeroTelefonico;
    private boolean seleccionado;

    /**
     * Leaves every field at its default: null strings and seleccionado false.
     */
    public ContactoRecyclerView() {
    }

    /**
     * Leaves idContacto null, so code reading getIdContacto must handle a contact built this way.
     */
    public ContactoRecyclerView(String nombreContacto, String numeroTelefonico) {
        this.nombreContacto = nombreContacto;
        this.numeroTelefonico = numeroTelefonico;
        this.seleccionado = false;
    }

    public ContactoRecyclerView(String idContacto, String nombreContacto, String numeroTelefonico) {
        this.idContacto = idContacto;
        this.nombreContacto = nombreContacto;
        this.numeroTelefonico = numeroTelefonico;
        this.seleccionado = false;
    }

    public String getIdContacto() {
        return idContacto;
    }

    public void setIdContacto(String idContacto) {
        this.idContacto = idContacto;
    }

    public String getNombreContacto() {
        return nombreContacto;
    }

    public void setNombreContacto(String nombreContacto) {
        this.nombreContacto = nombreContacto;
    }

    public String getNumeroTelefonico() {
        return numeroTelefonico;
    }

    public void setNumeroTelefonico(String numeroTelefonico) {
        this.numeroTelefonico = numeroTelefonico;
    }

    /**
     * Reports the selection flag, which stays false until setSeleccionado(true) is called.
     */
    public boolean seleccionado() {
        return seleccionado;
    }

    public void setSeleccionado(boolean seleccionado) {
        this.seleccionado = seleccionado;
    }
}
