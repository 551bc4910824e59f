<html><body><div class="row-fluid">Menu</div><div class="row-fluid">Profile</div><div class="row-fluid">
<p><a href="http://172.16.1.4/amufiles/p1/mechanics.pdf">Classical Mechanics notes</a></p>
<p><a href="http://172.16.1.4/amufiles/p1/optics.pdf">Optics assignment</a></p>
</div></body></html>
