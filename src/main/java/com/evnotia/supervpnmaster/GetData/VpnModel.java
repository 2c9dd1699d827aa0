/*
 * Plain holder for one server entry. Gson fills and writes it through the private fields by name,
 * so renaming a field changes the JSON key.
 */
package com.evnotia.supervpnmaster.GetData;

// A server entry of the backend's list; stored in preferences as Gson JSON.
public class VpnModel {

    public static class Datum {
        /**
         * Integer rather than int, so an absent id stays null; it has a setter but no getter.
         */
        private Integer id;
        private String name;
        private String image;
        private String ovpn;
        private String username;
        private String password;

        public void setId(Integer id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getImage() { return image; }
        public void setImage(String image) { this.image = image; }
        public String getOvpn() { return ovpn; }
        public void setOvpn(String ovpn) { this.ovpn = ovpn; }
        public String getUsername() { return username; }
        public void setUsername(String username) { this.username = username; }
        public String getPassword() { return password; }
        public void setPassword(String password) { this.password = password; }
    }
}
